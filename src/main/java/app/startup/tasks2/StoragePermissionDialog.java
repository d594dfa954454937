/*
 * Runnable that shows a non-cancelable dialog explaining why plan data needs storage permission,
 * then routes the answer. OK starts the permission request, and Cancel ends or continues startup.
 * The settings button opens the app settings and shows this dialog again.
 */
package app.startup.tasks2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.navigation.TalnolorConfig;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class StoragePermissionDialog implements Runnable {
    public final StoragePermissionTask task;

    public StoragePermissionDialog(StoragePermissionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Activity activity = task.getActivity();

        if (activity != null) {
            AlertDialog.Builder s = new AlertDialog.Builder(activity);

            // Because the dialog is not cancelable, it can only close through one of its buttons,
            // and each button moves the flow on.
            s.setCancelable(false);
            s.setMessage(R.string.haf_permission_external_storage_plandata_dialog);

            s.setPositiveButton(de.talnolor.android.R.string.haf_ok,
                    // run check to ask permission
                    (dialog, which) -> task.checkStoragePermissions());

            s.setNegativeButton(de.talnolor.android.R.string.haf_cancel,
                    (dialog, which) -> {
                        // In update mode 2, declining leads to ShutdownTask, which finishes the
                        // activity; otherwise startup continues without the permission.
                        if (TalnolorConfig.instance.getUpdateMode() == 2) {
                            task.execute(ShutdownTask.instance);
                        } else {
                            task.execute();
                        }
                    });
            s.setNeutralButton(de.talnolor.android.R.string.haf_permission_external_storage_snackbar_action,
                    (dialog, which) -> {
                        AppUtils.openAppSettings(activity);
                        // show this dialog again
                        AppUtils.runOnUiThread(new StoragePermissionDialog(task));
                    });

            s.show();
        }
    }
}
