/*
 * Shows the rate-app dialog for a SmartReviewTask, and each of its three buttons writes the review
 * state. No turns prompts off. Remind keeps them on and schedules the next prompt a configured
 * number of days later. Yes opens the store page and turns prompts off. The dismiss listener, not
 * the buttons, calls the task's execute(), so startup continues once the dialog closes by any
 * path. If no activity is attached, nothing is shown.
 */
package app.startup.tasks2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.data.push.CalendarDate;
import app.location.PlatformLoader;
import app.navigation.TalnolorConfig;
import app.navigation.SettingsHolder;

import de.talnolor.common.R;

public class RateAppDialogRunnable implements Runnable {
    public final SmartReviewTask task;

    public RateAppDialogRunnable(SmartReviewTask task) {
        this.task = task;
    }

    /**
     * The title and message format strings take the app name as their argument; the annotation
     * silences lint's format check on them.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void run() {
        Activity context = task.getActivity();
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.haf_rate_app_title, context.getString(de.talnolor.R.string.haf_app_name)));
            builder.setMessage(context.getString(R.string.haf_rate_app_message, context.getString(de.talnolor.R.string.haf_app_name)));

            builder.setNegativeButton(R.string.haf_rate_app_no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The No button writes the state only while the task still has an activity.
                    if (task.getActivity() != null) {
                        SmartReviewTask.updateReviewState(task, false, null);
                    }
                    dialog.dismiss();
                }
            });

            builder.setNeutralButton(R.string.haf_rate_app_remind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int todayDays = new CalendarDate().getDays();
                    SettingsHolder mainConfig = TalnolorConfig.getInstance();
                    // A missing or unparsable SHOW_RATING_REMINDER_DAYS_LATER leaves 0, which
                    // schedules today's date; a value of "7" schedules the day number seven days
                    // after today's.
                    int daysUntil = 0;
                    if (mainConfig.store.properties.containsKey("SHOW_RATING_REMINDER_DAYS_LATER")) {
                        String value = mainConfig.store.getString("SHOW_RATING_REMINDER_DAYS_LATER", null);
                        try {
                            daysUntil = Integer.parseInt(value);
                        } catch (Exception parseEx) {
                            daysUntil = 0;
                        }
                    }
                    CalendarDate showNext = CalendarDate.ofDays(todayDays + daysUntil);
                    SmartReviewTask.updateReviewState(task, true, showNext);
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(R.string.haf_rate_app_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Activity context = task.getActivity();
                    if (context != null) {
                        PlatformLoader.getInstance().openStoreForApp(context, context.getPackageName(), true, 0);
                    }
                    // Written even when no activity was available to open the store, so a Yes
                    // always turns prompts off.
                    SmartReviewTask.updateReviewState(task, false, null);
                    dialog.dismiss();
                }
            });
            // Set on the builder so the dialog continues the task on dismiss, whichever button or
            // other path closed it.
            DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    task.execute();
                }
            };
            builder.setOnDismissListener(listener);
            builder.show();
        }
    }
}
