/*
 * Startup task that checks the write and read external storage permissions. When both are granted
 * it hands over to a PlanDataUpdateTask with the same firstStart flag; otherwise it shows
 * StoragePermissionDialog on the UI thread.
 */
package app.startup.tasks2;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import app.permission.PermissionCheckResult;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.utils.AppUtils;

/**
 * Checks if external storage permissions are granted.
 */
public class StoragePermissionTask extends StartupTask {

    public boolean firstStart;

    public StoragePermissionTask(FollowUpHandler followUpHandler, boolean firstStart) {
        super(TaskPriority.LOW, null);
        this.firstStart = firstStart;
    }

    public final void checkStoragePermissions() {
        AppCompatActivity activity = getActivity();
        // Without an activity no permission can be checked, so the task only calls execute() and
        // stops.
        if (activity == null) {
            execute();
            return;
        }

        // Both permissions must be granted; one missing one is enough to show the dialog instead
        // of starting the update task.
        PermissionCheckResult permissionCheckResult = new PermissionCheckResult(2);
        permissionCheckResult.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, AppUtils.isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionCheckResult.put(Manifest.permission.READ_EXTERNAL_STORAGE, AppUtils.isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE));

        if (permissionCheckResult.allGranted()) {
            execute(new PlanDataUpdateTask(null, firstStart));
        } else {
            AppUtils.runOnUiThread(new StoragePermissionDialog(this));
        }
    }

    @Override
    public void run() {
        checkStoragePermissions();
    }

}
