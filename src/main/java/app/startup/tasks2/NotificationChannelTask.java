/*
 * Startup task that registers a notification channel with high importance, named from the alerts
 * title string. It then calls execute() whether or not an activity was available.
 */
package app.startup.tasks2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.startup.tasks.FollowUpHandler;
import app.startup.tasks.StartupTask;
import app.startup.tasks.TaskPriority;

import de.talnolor.common.R;

/**
 * Creates the default notification channel; on API levels below 26 this does nothing.
 */
public class NotificationChannelTask extends StartupTask
{
    public NotificationChannelTask(FollowUpHandler followUpHandler)
    {
        super(TaskPriority.HIGH, null);
    }

    @Override
    public void run()
    {
        Context context = getActivity();
        if(context != null)
        {
            String notificationChannelName = context.getString(R.string.haf_nav_title_alerts);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Android accepts a repeated channel id and only updates the existing channel's
                // name, so this can run on every start.
                NotificationChannel notificationChannel = new NotificationChannel("de.talnolor.android.basis.notification.standardchannel", notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // Reached on every path, including a null activity and API levels below 26.
        execute();
    }
}
