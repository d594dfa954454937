/*
 * Startup step that loads an optional crash-reporting helper by reflection and continues the
 * startup chain. Depending on the state, it either prompts for consent through CrashLogPrompt or
 * applies the stored preference. On the prompt path, execute() is left to the dialog's dismiss
 * listener.
 */
package app.startup.tasks2;

import androidx.appcompat.app.AppCompatActivity;

import app.crashlytics.CrashlyticsHelper;
import app.navigation.AppPreferences;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.utils.AppUtils;

public class CrashlyticsTask extends StartupTask {

    public final boolean alwaysSend;
    public CrashlyticsHelper crashlytics;

    public CrashlyticsTask(FollowUpHandler followUps, boolean alwaysSend) {
        super(TaskPriority.CRASHLYTICS, null);
        CrashlyticsHelper c = null;
        this.alwaysSend = alwaysSend;
        try {
            // A missing or uninstantiable class is swallowed, and crashlytics stays null. In that
            // case both the prompt and the preference sync in run() are skipped.
            c = (CrashlyticsHelper) Class.forName("de.talnolor.crashlytics.CrashlyticsUtils").newInstance();
        } catch (Exception e) {
            // ignore
        }
        crashlytics = c;
    }

    @Override
    public void run() {
        AppCompatActivity activity = getActivity();
        if (activity == null) {
            execute();
        } else {
            if (crashlytics != null && (alwaysSend || !crashlytics.hasDecision())) {
                AppUtils.runOnUiThread(new CrashLogPrompt(this, activity));
            } else {
                if (crashlytics != null) {
                    crashlytics.setSendEnabled(
                            activity,
                            AppPreferences.getInstance().isCrashlyticsEnabled());
                }
                execute();
            }
        }
    }
}
