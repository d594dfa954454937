package app.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Schedules the redrawing of the home-screen widgets, which the widget service
 * (de.talnolor.android.WidgetService) does: now for some or all widgets, and every quarter of an
 * hour while the widgets are active and the screen is on (the "active" and "screen" flags of the
 * "prefer" preferences, which TalnolorWidgetProvider sets).
 */
public class WidgetScheduler {

    public static final String WIDGET_SERVICE = "de.talnolor.android.WidgetService";

    public final Context context;

    public WidgetScheduler(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the periodic refresh, when the widgets are active and the screen is on; otherwise
     * stops it.
     */
    public void start() {
        if (!isActive() || !getPreferences().getBoolean("screen", true)) {
            stop();
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, createRefreshIntent());
    }

    public void stop() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createRefreshIntent());
    }

    /**
     * Redraws the given widgets now; unless forced, only while the widgets are active.
     */
    public void update(int[] ids, boolean force) {
        if (!force && !isActive()) {
            return;
        }
        Intent intent = createServiceIntent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ids);
        context.startService(intent);
    }

    /** Redraws every widget of every provider now. */
    public void updateAll() {
        context.startService(createServiceIntent());
    }

    public boolean isActive() {
        return getPreferences().getBoolean("active", true);
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("prefer", Context.MODE_PRIVATE);
    }

    public Intent createServiceIntent() {
        return new Intent().setComponent(new ComponentName(context, WIDGET_SERVICE));
    }

    public PendingIntent createRefreshIntent() {
        return PendingIntent.getService(context, 0, createServiceIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
