/*
 * A foreground service that hosts an alarm-driven navigation manager for the connection in the
 * shared holder and shows its progress in a notification. onCreate builds the manager, loads the
 * connection, starts navigation after loading when the navigation mode is 2, and prepares the
 * channel and notification builder. onStartCommand relies on that builder, which Android
 * guarantees exists because onCreate runs first. The listener rewrites the notification text on
 * progress, starts the service on event ordinal 0, and stops it on ordinals 3 and 17.
 */
package app.navigation2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.talnolor.util.AboDatabase;
import app.history.CacheEntry;
import app.history.CacheManager;
import app.history.ConnectionDetails;
import app.history.ConnectionHolder;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import b.a.navigation.manager.NavigationManager;
import b.a.navigation.manager.NavigationEvent;
import b.a.navigation.manager.NavigationListener;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import androidx.core.app.NotificationManagerCompat;

public class NavigationService extends Service {
    /**
     * Assigned once when the class loads, from PushManager.nextRequestId, and used for both
     * startForeground and each progress update.
     */
    public static final int NOTIFICATION_ID = PushManager.nextRequestId();

    public androidx.core.app.NotificationCompat.Builder notificationBuilder;

    public NotificationManagerCompat notificationManager;

    public NavigationManager navigationController;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        ConnectionRequestParams connectionRequestParams;
        super.onCreate();
        this.notificationManager = NotificationManagerCompat.from(this);
        ConnectionHolder holder = CacheManager.getConnectionHolder();
        Connection connection = null;
        // The connection and params both come from the current entry. Params exist only when the
        // entry is a ConnectionDetails and are null otherwise.
        if (holder.getCurrentEntry() != null) {
            connection = (Connection) holder.getCurrentEntry().getData();
        }
        CacheEntry<Connection> entry = holder.getCurrentEntry();
        if (entry instanceof ConnectionDetails) {
            connectionRequestParams = ((ConnectionDetails) entry).getInfo();
        } else {
            connectionRequestParams = null;
        }
        // A null connection leaves the manager with only EmptyGuard guards.
        this.navigationController = new NavigationAlarmManager(this, connection, connectionRequestParams);
        this.navigationController.loadConnection(new NavigationManager.NavigationCallback() {
            @Override
            public void onUpdated() {
                // Navigation starts automatically after loading only in navigation mode 2; load
                // errors are ignored.
                if (TalnolorConfig.instance.getNavigationMode() == 2) {
                    NavigationService.this.navigationController.startNavigation(null);
                }
            }

            @Override
            public void onError(CharSequence message) {
            }
        });
        this.navigationController.addListener(new ControllerListener());
        PendingIntent activity = PendingIntent.getActivity(this, 10,
                new Intent("de.talnolor.android.action.SHOW_NAVIGATION", null, this, TalnolorApp.class).setFlags(603979776),
                0);
        String string = getString(R.string.haf_navigation);
        // Notification channels exist only from API 26 on; the builder below passes the same
        // channel id on every version.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager systemNotificationManager = (NotificationManager) getSystemService("notification");
            NotificationChannel notificationChannel = new NotificationChannel("talnolor-navigate-channel", string, 4);
            if (systemNotificationManager != null) {
                systemNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this, "talnolor-navigate-channel");
        builder.setColor(getColor(de.talnolor.R.color.haf_primary));
        builder.setContentTitle(getText(R.string.haf_navigation));
        builder.setPriority(2);
        builder.setShowWhen(false);
        builder.setContentIntent(activity);
        builder.setSmallIcon(de.talnolor.android.R.drawable.haf_push_info_icon);
        // Progress updates re-post the same notification id, and with this set only the first post
        // alerts the user.
        builder.setOnlyAlertOnce(true);
        this.notificationBuilder = builder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command promotes the service to the foreground with the current builder's
        // notification.
        startForeground(NOTIFICATION_ID, this.notificationBuilder.build());
        return 2;
    }

    public class ControllerListener implements NavigationListener {

        @Override
        public void onProgressChanged(int progress, int maximum) {
            // The text is built from the controller's connection and the progress values. The same
            // builder and id are reused, so the notification is replaced in place.
            String buildBannerNotificationText = AboDatabase.buildBannerNotificationText(NavigationService.this, NavigationService.this.navigationController.connection, progress, maximum);
            NavigationService.this.notificationBuilder.setContentText(buildBannerNotificationText);
            NavigationService.this.notificationManager.notify(NavigationService.NOTIFICATION_ID, NavigationService.this.notificationBuilder.build());
        }

        @Override
        public boolean onNavigationEvent(NavigationEvent navigationEvent) {
            // Ordinal 0 starts this service through the application context, as a foreground
            // service from API 26 on. Ordinals 3 and 17 leave the foreground, removing the
            // notification, and stop the service. The method returns false in every case.
            int ordinal = navigationEvent.ordinal();
            if (ordinal != 0) {
                if (ordinal == 3 || ordinal == 17) {
                    NavigationService.this.stopForeground(true);
                    NavigationService.this.stopSelf();
                }
            } else {
                Context applicationContext = NavigationService.this.getApplicationContext();
                Intent intent = new Intent(NavigationService.this.getApplicationContext(), NavigationService.class);
                if (Build.VERSION.SDK_INT >= 26) {
                    applicationContext.startForegroundService(intent);
                } else {
                    applicationContext.startService(intent);
                }
            }
            return false;
        }
    }

    /**
     * Hands the bound service to in-process clients; each bind returns a new instance.
     */
    public class LocalBinder extends Binder {
        public NavigationService getService() {
            return NavigationService.this;
        }
    }
}
