/*
 * Reads the battery state once: registering a null receiver for the sticky battery-changed action
 * only returns the last broadcast intent, which may be null, and listens for nothing further.
 */
package app.display;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BatteryStatus {
    public final Intent batteryIntent;

    public BatteryStatus(Context context) {
        batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

}
