package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;

import app.shortcuts.ShortcutLaunchData;

/**
 * One home-screen widget with the request it was set up with (the "widgetdata" store keeps it under
 * the widget's id): it shows what the request is for, and a tap opens the app at that request and
 * runs it (the station board, or the connection search).
 */
public abstract class AbstractWidget {

    public final Context context;
    public final int widgetId;

    public AbstractWidget(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
    }

    /** The text at the widget's top: the station, or start and target. */
    public abstract String getTitle();

    /** How the app opens the request. */
    public abstract ShortcutLaunchData createLaunchData();

    /** The lines shown under the title (a station's next departures); none by default. */
    public String getBoard() {
        return "";
    }

    /** Draws the widget anew from its request. */
    public void onUpdateStart() {
        RemoteViews views = new RemoteViews(context.getPackageName(), de.talnolor.android.R.layout.haf_widget_station_table);
        views.setTextViewText(de.talnolor.android.R.id.widget_top_location, getTitle());
        views.setTextViewText(de.talnolor.android.R.id.widget_board, getBoard());
        ShortcutLaunchData launchData = createLaunchData();
        launchData.searchRequested = true;
        PendingIntent open = PendingIntent.getActivity(context, widgetId, launchData.createIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(de.talnolor.android.R.id.widget_top_location, open);
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }
}
