/*
 * Turns home-screen widget broadcasts into starts, stops and updates of the widget scheduler
 * obtained from CoroutineUtils. Besides the standard widget callbacks, it handles battery
 * low/okay, screen on/off and its own "widget.extra" and "widget.online" actions. State shared
 * between calls lives in the private "prefer" SharedPreferences under "active", "screen" and
 * "lastonline". Below API 26, setActive also starts or stops ScreenStateService, which registers
 * an instance of this class at runtime for screen on/off, so those broadcasts come back into
 * onReceive. getAllWidgetIds gathers the ids of this provider and the two widget2 providers.
 */
package de.talnolor.android;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.coroutine.util.CoroutineUtils;
import app.widget.AbstractWidget;
import app.widget.WidgetUpdater;
import app.widget2.MainWidgetProvider;
import app.widget2.SecondaryWidgetProvider;

import java.util.ArrayList;

public class TalnolorWidgetProvider extends AppWidgetProvider {

    /**
     * The providers whose ids getAllWidgetIds merges, in this order; a widget class left out here
     * is not included in that merge.
     */
    public static final Class[] widgetProviderClasses = {TalnolorWidgetProvider.class, MainWidgetProvider.class,
            SecondaryWidgetProvider.class};

    /**
     * Collects one array per provider, sums their lengths, then copies them in provider order; for
     * example 2, 0 and 1 ids give a 3-element array. With no widgets placed the result is empty,
     * never null.
     */
    public static int[] getAllWidgetIds(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ArrayList<int[]> widgetIdLists = new ArrayList<>();
        for (Class widgetProviderClass : widgetProviderClasses) {
            widgetIdLists.add(
                    appWidgetManager.getAppWidgetIds(new ComponentName(context, widgetProviderClass)));
        }
        int size = 0;
        for (int[] widgetIdList : widgetIdLists) {
            size += widgetIdList.length;
        }

        // merge every int[] in the list to a single one
        int[] ids = new int[size];
        int pos = 0;
        for (int[] widgetIdList : widgetIdLists) {
            for (int id : widgetIdList) {
                ids[pos++] = id;
            }
        }

        return ids;
    }

    /**
     * Persists "active", starts or stops the scheduler, then toggles the screen service, so a
     * battery-low broadcast stops both updates and screen tracking.
     */
    public final void setActive(Context context, boolean active) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
        editor.putBoolean("active", active);
        editor.apply();
        if (active) {
            CoroutineUtils.getWidgetScheduler(context).start();
        } else {
            CoroutineUtils.getWidgetScheduler(context).stop();
        }
        updateScreenService(context, active);
    }

    /**
     * Like setActive but writes "screen" and leaves ScreenStateService running, because below API
     * 26 that service delivers the screen on/off broadcasts that call this.
     */
    public final void setScreenActive(Context context, boolean active) {
        SharedPreferences.Editor editor = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
        editor.putBoolean("screen", active);
        editor.apply();
        if (active) {
            CoroutineUtils.getWidgetScheduler(context).start();
        } else {
            CoroutineUtils.getWidgetScheduler(context).stop();
        }
    }

    public final void updateScreenService(Context context, boolean active) {
        if (Build.VERSION.SDK_INT >= 26) {
            // The screen state service is only used below API 26
            return;
        }
        // Starting an already running service does not create a second instance, so onUpdate may
        // call this repeatedly.
        final Intent screenIntent = new Intent(context, ScreenStateService.class);
        if (active) {
            context.startService(screenIntent);
            CoroutineUtils.getWidgetScheduler(context).start();
        } else {
            context.stopService(screenIntent);
            CoroutineUtils.getWidgetScheduler(context).stop();
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
                                          Bundle newOptions) {
        int[] ids = new int[]{appWidgetId};
        CoroutineUtils.getWidgetScheduler(context).update(ids, true);
    }

    @Override
    public void onDisabled(Context context) {
        setActive(context, false);
    }

    /**
     * Called when the first widget of this provider is placed; both flags start true. onDisabled
     * clears only "active".
     */
    @Override
    public void onEnabled(Context context) {
        setActive(context, true);
        setScreenActive(context, true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget actions to the callbacks here first; those
        // actions, apart from APPWIDGET_DELETED, then fall through to the warning at the end.
        super.onReceive(context, intent);
        intent.getAction();
        if ((intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_BATTERY_LOW))) {
            setActive(context, false);
        } else if ((intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY))) {
            setActive(context, true);
        } else if ((intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))) {
            setScreenActive(context, false);
        } else if ((intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_SCREEN_ON))) {
            setScreenActive(context, true);
        } else if ((intent.getAction() != null) && (intent.getAction().equals("widget.extra"))) {
            CoroutineUtils.getWidgetScheduler(context).updateAll();
        } else if ((intent.getAction() != null) && (intent.getAction().equals(AppWidgetManager.ACTION_APPWIDGET_DELETED))) {
            // A missing id extra becomes -1; createWidget may return null, which is checked.
            AbstractWidget widget = WidgetUpdater.createWidget(context, intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
            if (widget != null) {
                widget.onUpdateStart();
            }
        } else if ((intent.getAction() != null) && (intent.getAction().equals("widget.online"))) {
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            // Without an id nothing is reset or updated; otherwise "lastonline" is zeroed before
            // only that widget is refreshed.
            if (widgetId != -1) {
                SharedPreferences.Editor editor = context.getSharedPreferences("prefer", Context.MODE_PRIVATE).edit();
                editor.putLong("lastonline", 0);
                editor.apply();
                int[] appWidgetIds = {widgetId};
                CoroutineUtils.getWidgetScheduler(context).update(appWidgetIds, true);
            }
        } else {
            Log.w("WIDGET LOG", "no intent handling possible: " + intent.getAction());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Ensures the screen service runs, then refreshes every widget instead of only the passed
        // appWidgetIds.
        updateScreenService(context, true);
        CoroutineUtils.getWidgetScheduler(context).updateAll();
    }

}
