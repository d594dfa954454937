package app.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.enums.EnumMappings;

/**
 * Shows a received alert with the handler that fits its alert type.
 */
public class AlertNotificationReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Ordinal 1 is the fallback when the alert type extra is missing or unknown.
        int alertTypeOrdinal = 1;
        String alertTypeString = intent.getStringExtra("de.talnolor.android.notification.extra.ALERT_TYPE");

        // if alertTypeString is not recognized an IllegalArgumentException is thrown. alertTypeOrdinal remains 1
        if (alertTypeString != null)
        {
            try
            {
                alertTypeOrdinal = EnumMappings.alertTypeOrdinalOf(alertTypeString);
            }
            catch (IllegalArgumentException e)
            {
                // An unknown alert_type value falls back to the default alert type.
                alertTypeOrdinal = 1;
            }
        }

        AlertHandler alertHandler;
        // Index 1 selects connection alerts and 2 check-out reminders; every other index gets the
        // basic notifier.
        switch (EnumMappings.zeroBasedIndex(alertTypeOrdinal))
        {
            case 1:
                alertHandler = new ConnectionAlertHandler();
                break;
            case 2:
                alertHandler = new CheckOutReminderAlertHandler();
                break;
            default:
                alertHandler = new BasicAlertNotifier();
                break;
        }
        alertHandler.handle(context, intent);
    }
}
