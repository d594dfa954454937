/*
 * Shows a dialog explaining why contacts access is needed, and tells the requester when the dialog
 * closes. The decision to show it looks only at the rationaleShown flag and the activity's
 * shouldShowRequestPermissionRationale for read contacts. The check result passed in is never
 * consulted.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;

import de.talnolor.common.R;

/**
 * RationaleDisplayer for permission {@link Manifest.permission#READ_CONTACTS}
 */
public class ContactsRationaleDisplayer implements RationaleHandler {

    public final Activity activity;

    public boolean rationaleShown = false;

    public ContactsRationaleDisplayer(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldShowRationale(PermissionCheckResult checkResult) {
        // When the flag is true, the platform query is skipped and the rationale is always
        // offered.
        return rationaleShown || activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void showRationale(PermissionCheckResult checkResult, final PermissionRequester callback) {
        androidx.appcompat.app.AlertDialog.Builder b = new androidx.appcompat.app.AlertDialog.Builder(activity);
        b.setTitle(R.string.haf_permission_contacts_rationale_title);
        b.setMessage(R.string.haf_permission_contacts_rationale);
        // The OK button has no listener of its own. Tapping it just dismisses the dialog, which
        // fires the dismiss listener below.
        b.setPositiveButton(de.talnolor.android.R.string.haf_ok, null);
        // The dismiss listener runs for the OK button, back or an outside tap. In every case the
        // requester is told true.
        b.setOnDismissListener(new PermissionDismissCallbackListener(callback));
        b.show();
    }
}
