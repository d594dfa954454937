/*
 * Handles the rationale for the location permission. shouldShowRationale asks the platform about
 * fine location only, ignores which permissions the result holds, and answers false when the
 * context is not an Activity. showRationale posts an alert dialog to the UI thread. Closing that
 * dialog in any way calls the requester's onUserResponse(true), which makes it request the missing
 * permissions.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class PermissionRationale implements RationaleHandler {
    public Context context;

    public PermissionRationale(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResult result) {
        Context mContext = this.context;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // Fine location is fixed here, so the other managed permissions never affect this
            // decision.
            return activity.shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION");
        }
        return false;
    }

    @Override
    public void showRationale(PermissionCheckResult result, final PermissionRequester requester) {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle(R.string.haf_permission_location_rationale_title);
                builder.setMessage(R.string.haf_permission_location_rationale);
                builder.setPositiveButton(R.string.haf_ok, null);
                // The dismiss listener, not the OK button, drives the flow, so closing the dialog
                // by any means, including back, counts as agreement.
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
