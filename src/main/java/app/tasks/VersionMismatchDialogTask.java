/*
 * Shown on the UI thread after a universal link's version check fails. It builds an alert with the
 * error caption, the version mismatch message and an OK button whose null listener simply
 * dismisses the dialog.
 */
package app.tasks;

import android.app.Activity;

import de.talnolor.android.R;

public class VersionMismatchDialogTask implements Runnable {

    public final Activity myActivity;

    public VersionMismatchDialogTask(UniversalLinkHandler outer, Activity activity) {
        this.myActivity = activity;
    }

    @Override
    public void run() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this.myActivity);
        dialogBuilder.setTitle(myActivity.getString(R.string.haf_error_caption));
        dialogBuilder.setMessage(myActivity.getString(de.talnolor.common.R.string.haf_universal_link_version_mismatch));
        dialogBuilder.setPositiveButton(myActivity.getString(R.string.haf_ok), null);
        dialogBuilder.create().show();
    }
}
