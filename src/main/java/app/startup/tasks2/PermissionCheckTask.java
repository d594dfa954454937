/*
 * Implements the suspending runTask of TaskNode by hand. When nothing needs asking it returns Unit
 * at once. Otherwise it shows the request on the UI thread and returns COROUTINE_SUSPENDED, so the
 * startup waits until the result callback resumes the continuation.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.ConfiguredPermissionChecker;
import app.permission.PermissionCheckResult;
import app.permission.PermissionRequestHost;
import app.permission.PermissionRequester;
import app.permission.PermissionResultCallback;
import app.startup.tasks.TaskNode;
import app.startup.tasks.TaskPriority;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * On the first start, asks for the permissions configured in CHECKED_PERMISSIONS_ON_APP_START that
 * are not granted yet; the startup goes on once the user has answered.
 */
public final class PermissionCheckTask extends TaskNode {

    public final boolean firstStart;

    public PermissionCheckTask(boolean firstStart) {
        super(TaskPriority.PERMISSION_CHECK);
        this.firstStart = firstStart;
    }

    @Override
    public Object runTask(final AppCompatActivity activity, final Continuation<? super Unit> continuation) {
        final ConfiguredPermissionChecker checker = new ConfiguredPermissionChecker(activity);
        // On later starts, or when everything is granted already, the task finishes without
        // showing anything.
        if (!firstStart || checker.areAllPermissionsGranted()) {
            return Unit.INSTANCE;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity must implement PermissionRequestHost, or this cast throws.
                new PermissionRequester((PermissionRequestHost) activity, checker, null, new PermissionResultCallback() {
                    @Override
                    public void onResult(PermissionCheckResult result) {
                        // Granted or denied, any answer resumes the startup, and the result itself
                        // is not read.
                        continuation.resumeWith(Unit.INSTANCE);
                    }
                }).request();
            }
        });
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
