/*
 * Decides once per class load whether to show the rate-app dialog. Its state lives as strings in
 * the "rating" shared storage under enabled, numberofstarts and showNext. While prompts are
 * enabled it counts app starts. It posts RateAppDialogRunnable when the count equals
 * SHOW_RATING_REMINDER_STARTS or a scheduled showNext has passed. The dialog's dismiss continues
 * startup; every other path calls execute() directly.
 */
package app.startup.tasks2;

import de.talnolor.utils.AppUtils;

import app.data.push.CalendarDate;
import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;
import app.net.PushManager;
import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;
import app.storage.ReminderMap;

public class SmartReviewTask extends StartupTask {
    /**
     * Static, so after the first run later runs go straight to execute() without counting.
     */
    public static boolean firstRun = true;

    public SmartReviewTask(FollowUpHandler followUpHandler) {
        super(TaskPriority.SMART_REVIEW, null);
    }

    /**
     * enabled is stored as the string "true" or "false"; a null date removes any scheduled
     * showNext.
     */
    public static void updateReviewState(SmartReviewTask task, boolean enabled, CalendarDate date) {
        ReminderMap sharedStorage = (ReminderMap) PushManager.getSharedStorage("rating");
        sharedStorage.preferences.edit().putString("enabled", enabled + "").apply();
        if (date == null) {
            sharedStorage.preferences.edit().remove("showNext").apply();
        } else {
            sharedStorage.preferences.edit().putString("showNext", date.serialize()).apply();
        }
    }

    @Override
    public void run() {
        if (!firstRun) {
            execute();
            return;
        }
        firstRun = false;

        if (getActivity() != null) {
            ReminderMap sharedStorage = (ReminderMap) PushManager.getSharedStorage("rating");
            SettingsHolder mainConfig = TalnolorConfig.getInstance();
            // Default when nothing is stored: prompts are on only if SHOW_RATING_REMINDER_STARTS
            // parses to a positive number, and missing or unparsable values count as off.
            boolean isEnabled = false;
            if (mainConfig.store.properties.containsKey("SHOW_RATING_REMINDER_STARTS")) {
                String value = mainConfig.store.getString("SHOW_RATING_REMINDER_STARTS", null);
                try {
                    isEnabled = Integer.parseInt(value) > 0;
                } catch (Exception parseEx) {
                    isEnabled = false;
                }
            }
            // A stored enabled value, written by the dialog's buttons, overrides the configured
            // default.
            boolean shouldShowDialog = sharedStorage.preferences.contains("enabled") ? Boolean.parseBoolean(sharedStorage.preferences.getString("enabled", null)) : isEnabled;
            if (shouldShowDialog) {
                String startsString = sharedStorage.preferences.getString("numberofstarts", null);
                // Incremented and saved before the checks, so the current start counts; a stored
                // "2" becomes 3.
                int starts = (startsString != null ? Integer.parseInt(startsString) : 0) + 1;
                sharedStorage.preferences.edit().putString("numberofstarts", starts + "").apply();

                CalendarDate showNext = sharedStorage.preferences.contains("showNext") ? CalendarDate.parse(sharedStorage.preferences.getString("showNext", null)) : null;
                SettingsHolder mainConfig2 = TalnolorConfig.getInstance();
                int appStartsUntilRating = 0;
                if (mainConfig2.store.properties.containsKey("SHOW_RATING_REMINDER_STARTS")) {
                    String value = mainConfig2.store.getString("SHOW_RATING_REMINDER_STARTS", null);
                    try {
                        appStartsUntilRating = Integer.parseInt(value);
                    } catch (Exception parseEx) {
                        appStartsUntilRating = 0;
                    }
                }
                // With a configured 5 the dialog shows only on the fifth counted start, not after.
                // Once past that count, only a stored showNext date earlier than now brings it
                // back.
                shouldShowDialog = (starts == appStartsUntilRating) || (showNext != null && showNext.getMillis() < new CalendarDate().getMillis());
            }
            if (shouldShowDialog) {
                // Returns without calling execute(); the dialog's dismiss listener continues
                // instead.
                AppUtils.runOnUiThread(new RateAppDialogRunnable(this));
                return;
            }
        }
        execute();
    }
}
