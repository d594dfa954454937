/*
 * Runnable, posted to the UI thread by CrashlyticsTask, that asks whether crash logs may be sent.
 * It stores the answer through the task's crashlytics helper and resumes startup when the dialog
 * closes.
 */
package app.startup.tasks2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public class CrashLogPrompt implements Runnable {
    public final CrashlyticsTask task;
    public final Activity activity;

    public CrashLogPrompt(CrashlyticsTask task, Activity activity) {
        this.task = task;
        this.activity = activity;
    }

    @Override
    public void run() {
        // If the activity is already finishing, no dialog is shown and task.execute() is not
        // called from here.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.haf_settings_crashlogs);
            builder.setMessage(R.string.haf_settings_crashlogs_text);
            builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, (dialog, which) -> task.crashlytics.setSendEnabled(activity, true));
            builder.setNegativeButton(de.talnolor.android.R.string.haf_no, (dialog, which) -> task.crashlytics.setSendEnabled(activity, false));
            // Dismissal follows either button as well as back-press, so this one listener marks
            // the prompt shown and resumes startup.
            builder.setOnDismissListener(dialog -> {
                task.crashlytics.setPromptShown(true);
                task.execute();
            });
            builder.show();
        }
    }
}
