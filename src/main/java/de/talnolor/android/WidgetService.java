/*
 * Runs a WidgetUpdater on the IntentService worker thread for the ids in the EXTRA_APPWIDGET_ID
 * int array, or for every widget from getAllWidgetIds when that extra is absent.
 */
package de.talnolor.android;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import app.widget.WidgetUpdater;

public class WidgetService extends IntentService {

    public WidgetService() {
        super("Widget");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_ID);
        if(ids == null)
            ids = TalnolorWidgetProvider.getAllWidgetIds(this);
        WidgetUpdater r = new WidgetUpdater(this, ids);
        r.run();
    }

}
