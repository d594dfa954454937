/*
 * Shows a kids-specific location message in the rationale dialog, while keeping the inherited
 * title, OK button and shouldShowRationale check. As in the parent, the dialog is built on the UI
 * thread. Any dismissal reports agreement to the requester, which then goes on to request the
 * missing permissions.
 */
package app.permission;

import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

public class KidsPermissionRationale extends PermissionRationale {

    /**
     * Holds the same context the parent stores, and this copy is the one the dialog builder uses.
     */
    public Context kidsContext;

    public KidsPermissionRationale(Context context) {
        super(context);
        this.kidsContext = context;
    }

    @Override
    public void showRationale(PermissionCheckResult result, final PermissionRequester requester) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(kidsContext);
                builder.setTitle(R.string.haf_permission_location_rationale_title);
                builder.setMessage(de.talnolor.common.R.string.haf_kids_location_permission);
                builder.setPositiveButton(R.string.haf_ok, null);
                DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        requester.onUserResponse(true);
                    }
                };
                builder.setOnDismissListener(dismissListener);
                builder.show();
            }
        });
    }

}
