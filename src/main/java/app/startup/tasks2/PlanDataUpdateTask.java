/*
 * Startup step that maintains offline plan data by swapping three directories: the current plan
 * dir, a staged new dir (OFFLINE_PLAN_DIR_NEW) and an old backup dir. After installing an update
 * it writes a starttest marker into the current dir. Finding that marker at the start of a later
 * run is treated as a failed update and triggers a rollback from the backup. The task then
 * collects dialog messages and passes control through execute(task) to ShutdownTask,
 * RestartAppTask, a fresh MessageQueueTask, StoragePermissionTask or UpdateInstallTask. If none
 * applies, it calls plain execute().
 */
package app.startup.tasks2;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.talnolor.util.AboDatabase;
import app.navigation.TalnolorConfig;
import app.permission.PermissionCheckResult;
import app.plandata.PlanDataFiles;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.android.R;
import de.talnolor.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Check if there are updates in the downloaded plan data.
 */
public class PlanDataUpdateTask extends StartupTask {

    /**
     * If set, the plan data base directory is deleted before the check.
     */
    public boolean forceCheck;

    /**
     * Unlike most sibling tasks, followUps is passed on to StartupTask rather than null.
     */
    public PlanDataUpdateTask(FollowUpHandler followUps, boolean forceCheck) {
        super(TaskPriority.NORMAL, followUps);
        this.forceCheck = forceCheck;
    }

    @Override
    public void run() {
        // Without plan data or offline mode there is nothing to check, so startup continues
        // directly.
        if (TalnolorConfig.instance.isPlanDataAvailable() || TalnolorConfig.instance.isOfflineEnabled()) {
            AppCompatActivity activity = getActivity();
            if (activity != null) {
                boolean ok = true;
                ArrayList<MessageQueueTask.DialogMessage> msgs = new ArrayList<>();

                if (forceCheck) {
                    File modules = PlanDataFiles.getBaseDir(activity);
                    PlanDataFiles.deleteRecursively(modules);
                }

                // Storage permissions are checked only when a plan data dir resolves; otherwise ok
                // stays true and the file work goes ahead.
                if (PlanDataFiles.getPlanDataDir(activity) != null) {
                    PermissionCheckResult permissions = new PermissionCheckResult(2);

                    permissions.put(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            AppUtils.checkPermission(
                                    activity,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE));

                    permissions.put(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            AppUtils.checkPermission(
                                    activity,
                                    android.Manifest.permission.READ_EXTERNAL_STORAGE));

                    // Both write and read must be granted. If either is missing,
                    // StoragePermissionTask takes over with the same forceCheck, and this run does
                    // no file work.
                    ok = permissions.allGranted();
                }

                if (!ok) {
                    execute(new StoragePermissionTask(null, forceCheck));

                } else {
                    boolean talnolorAwkward = false;
                    boolean forceReload = false;

                    File planDataDir = PlanDataFiles.getPlanDataDir(activity);
                    File newPlanDataDir = PlanDataFiles.getPlanDirByKey(activity, "OFFLINE_PLAN_DIR_NEW");
                    File oldPlanDataDir = PlanDataFiles.getOldPlanDir(activity);

                    // Result codes used below: 0 success, 1 file error (message queued), 2
                    // restart, 3 updater available (UpdateInstallTask).
                    int updateResult = 0;

                    // The first part runs only when all three directories resolve; otherwise
                    // updateResult stays 0.
                    if (planDataDir != null && newPlanDataDir != null && oldPlanDataDir != null) {
                        Log.i("update", "---update first part begin");
                        Log.i("update", "checking for problem");
                        File testFile = new File(planDataDir, "starttest");

                        // A starttest marker in the current dir is handled as a failed update and
                        // rolled back. If a staged dir already exists, the current dir is deleted;
                        // otherwise the current dir is renamed to the staged location. After
                        // either step, the backup is restored as the current dir.
                        if (testFile.exists()) {
                            Log.i("update", "starttest found");
                            Log.i("update", "rollback");

                            if (newPlanDataDir.exists()) {
                                Log.i("update", newPlanDataDir + " exists, delete plandata dir " + planDataDir);

                                if (!PlanDataFiles.deleteRecursively(planDataDir)) {
                                    Log.i("update", "fail!!!!!");
                                    updateResult = 1;
                                }

                            } else {
                                Log.i("update", "move " + planDataDir + " to " + newPlanDataDir);

                                if (!planDataDir.renameTo(newPlanDataDir)) {
                                    Log.i("update", "fail!!!!!");
                                    updateResult = 1;
                                }
                            }

                            if (updateResult == 0) {
                                Log.i("update", "check for old plandata");

                                // A missing backup is not an error; the rollback then simply
                                // leaves no current dir.
                                if (oldPlanDataDir.exists()) {
                                    Log.i("update", "move " + oldPlanDataDir + " to " + planDataDir);

                                    if (!oldPlanDataDir.renameTo(planDataDir)) {
                                        Log.i("update", "fail!!!!!");
                                        updateResult = 1;
                                    }
                                }
                            }
                        }

                        // A staged update is installed only if it has a finish marker and no
                        // starttest marker of its own.
                        if (updateResult == 0) {
                            Log.i("update", "checking for updates");
                            File finishFile = new File(newPlanDataDir, "finish");

                            if (finishFile.exists()) {
                                File starttestFile = new File(newPlanDataDir, "starttest");

                                if (!starttestFile.exists()) {
                                    Log.i("update", "new update found");
                                    Log.i("update", "install update");

                                    // Install order: delete any previous backup, move current to
                                    // backup, move staged to current, then create starttest. Each
                                    // step runs only if the previous ones succeeded. Any failure
                                    // sets updateResult to 1 without undoing earlier moves.
                                    if (oldPlanDataDir.exists()) {
                                        Log.i("update", "old dir found, delete");

                                        if (!PlanDataFiles.deleteRecursively(oldPlanDataDir)) {
                                            Log.i("update", "fail!!!!!");
                                            updateResult = 1;
                                        }
                                    }

                                    // With no current dir, as on a first install, the backup move
                                    // is skipped.
                                    if (updateResult == 0 && planDataDir.exists()) {
                                        Log.i("update", "move " + planDataDir + " to " + oldPlanDataDir);

                                        if (!planDataDir.renameTo(oldPlanDataDir)) {
                                            Log.i("update", "fail!!!!!");
                                            updateResult = 1;
                                        }
                                    }

                                    if (updateResult == 0) {
                                        Log.i("update", "move " + newPlanDataDir + " to " + planDataDir);

                                        if (!newPlanDataDir.renameTo(planDataDir)) {
                                            Log.i("update", "fail!!!!!");
                                            updateResult = 1;

                                        } else {
                                            try {
                                                Log.i("update", "createfile starttest");

                                                // createNewFile returns false if starttest already
                                                // exists, which also counts as a failure here.
                                                if (!(new File(planDataDir, "starttest").createNewFile())) {
                                                    Log.i("update", "fail!!!!!");
                                                    updateResult = 1;
                                                }

                                            } catch (Exception e) {
                                                Log.i("update", "Exception " + e.getMessage());
                                                updateResult = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (updateResult == 0) {
                            Log.i("update", "---update first part end");
                        }
                    }

                    // Maps the first part's result. Code 1 queues a File error (1) message and
                    // disables the native step; code 0 enables it.
                    if (updateResult == 1) {
                        String msg = "File error (1)";
                        msgs.add(new MessageQueueTask.DialogMessage(activity.getResources().getString(R.string.haf_error_caption), msg));
                        talnolorAwkward = false;
                        forceReload = false;

                    } else if (updateResult == 2) {
                        talnolorAwkward = true;
                        forceReload = true;

                    } else { // updateResult == 0
                        talnolorAwkward = true;
                        forceReload = false;
                    }

                    boolean updateRequired = false;

                    if (talnolorAwkward) {
                        // load the native library
                        synchronized (PlanDataFiles.class) {
                            System.loadLibrary("talnolor");
                            PlanDataFiles.prepareNative(activity);
                            PlanDataFiles.initPlanData(activity);
                            File nativeDir = PlanDataFiles.nativeDir;
                            if (nativeDir != null && nativeDir.exists()) {
                                PlanDataFiles.nativeDir.getAbsolutePath();
                                AboDatabase.kernelNotAvailable();
                                throw null;
                            }
                        }

                        // The core-plan-missing hint is queued only when the block above
                        // completes, that is, when nativeDir is null or does not exist.
                        msgs.add(new MessageQueueTask.DialogMessage(
                                activity.getResources().getString(de.talnolor.common.R.string.haf_hint),
                                activity.getResources().getString(R.string.haf_core_plan_missing)));
                        // A shutdown is required only in update mode 2 when any of the three plan
                        // directories fails to resolve.
                        updateRequired = TalnolorConfig.instance.getUpdateMode() == 2
                                && !(PlanDataFiles.getPlanDataDir(activity) != null
                                && PlanDataFiles.getPlanDirByKey(activity, "OFFLINE_PLAN_DIR_NEW") != null
                                && PlanDataFiles.getOldPlanDir(activity) != null);
                    }

                    // The second part re-reads the current and backup dirs and inspects starttest
                    // again after the first part's renames.
                    boolean restart = forceReload;
                    planDataDir = PlanDataFiles.getPlanDataDir(activity);
                    File oldPlanDir = PlanDataFiles.getOldPlanDir(activity);

                    if (planDataDir != null && oldPlanDir != null) {
                        Log.i("update", "---update second part begin");
                        Log.i("update", "checking for starttest");
                        File testFile = new File(planDataDir, "starttest");

                        // After a successful install this finds the starttest just created, so
                        // code 2 sets restart and leads to RestartAppTask.
                        if (testFile.exists()) {
                            Log.i("update", "starttest found");
                            updateResult = 2;
                            Log.i("update", "talnolor not initialized, trigger restart");

                        } else {
                            // Without starttest, the updater activity is looked up by class name.
                            // If it is bundled, code 3 offers UpdateInstallTask; otherwise code 1
                            // queues File error (2).
                            Log.i("update", "talnolor not initialized");

                            boolean updaterAvailable = false;
                            try {
                                Class.forName("de.talnolor.updater.MainActivity");
                                updaterAvailable = true;
                            } catch (ClassNotFoundException e) {
                                // updater not included
                            }

                            if (!updaterAvailable) {
                                updateResult = 1;
                            } else {
                                updateResult = 3;
                            }
                        }

                    } else {
                        // If either dir is missing, the second part is skipped and updateResult is
                        // reset to 0.
                        updateResult = 0;
                    }

                    if (updateResult == 1) {
                        String msg = "File error (2)";
                        msgs.add(new MessageQueueTask.DialogMessage(activity.getResources().getString(R.string.haf_error_caption), msg));

                    } else if (updateResult == 2) {
                        restart = true;

                    } else if (updateResult == 3) {
                        // The updater branch returns at once, so messages collected so far are not
                        // shown.
                        execute(new UpdateInstallTask(
                                null,
                                de.talnolor.common.R.string.haf_hint,
                                de.talnolor.common.R.string.haf_deprecated_update_askmanager));
                        return;
                    }

                    // Precedence: shutdown beats restart, and restart beats plain messages. The
                    // chosen carrier receives all collected messages in order before it is
                    // executed. ShutdownTask and RestartAppTask are shared instances, so the
                    // messages join their existing queues.
                    if (updateRequired) {
                        for (MessageQueueTask.DialogMessage msg : msgs) {
                            ShutdownTask.instance.pending.offer(msg);
                        }
                        execute(ShutdownTask.instance);

                    } else if (restart) {
                        for (MessageQueueTask.DialogMessage msg : msgs) {
                            RestartAppTask.instance.pending.offer(msg);
                        }
                        execute(RestartAppTask.instance);

                    } else if (!msgs.isEmpty()) {
                        // Messages without a shutdown or restart get a fresh queue task at NORMAL
                        // priority.
                        MessageQueueTask task = new MessageQueueTask(TaskPriority.NORMAL, null);

                        for (MessageQueueTask.DialogMessage msg : msgs) {
                            task.pending.offer(msg);
                        }
                        execute(task);

                    } else {
                        execute();
                    }
                }

            } else {
                // Without an activity no directories can be resolved, so the file work is skipped.
                execute();
            }
        } else {
            execute();
        }
    }
}
