package de.talnolor.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * While running, this service forwards screen on/off broadcasts to a TalnolorWidgetProvider. Those
 * broadcasts reach only receivers registered at runtime.
 */
public class ScreenStateService extends Service {
    public BroadcastReceiver screenReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // no communication between clients and services
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new TalnolorWidgetProvider();
        registerReceiver(screenReceiver, screenStateFilter);
        Log.i("WIDGET LOG", "screen service started");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This must be the same instance registered in onCreate, or the receiver outlives the
        // service.
        unregisterReceiver(screenReceiver);
        Log.i("WIDGET LOG", "screen service stopped");
    }
}
