/*
 * Runs network-map downloads one at a time as a foreground service. Maps wait in networkMapQueue,
 * whose head is the download in progress. startNextDownload peeks the head and starts an
 * OfflineTileArchiveUpdater, and DownloadCallback posts each progress, completion or error report
 * to the main-thread handler; there finishCurrent removes the head, informs listeners and starts
 * the next map. Per-map progress, the completed count and the shared notification builder feed
 * both the ongoing notification and the listeners that bound screens add through LocalBinder. When
 * the queue is empty the service leaves the foreground and stops itself.
 */
package app.map;

import app.talnolor.util.AboDatabase;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.callbacks.LoadProgressCallback;
import app.kernel.RequestStatus;
import app.livemap.OfflineTileArchiveUpdater;
import app.map.overlay2.NetworkMap;
import app.net.PushManager;

import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import androidx.core.app.NotificationCompat.Builder;
import androidx.core.app.NotificationManagerCompat;

/**
 * The background service that handles downloading network maps.
 * <p>
 * Can only download one map at a time and continues with the next
 * queued map once the current one is done.
 */
public final class MapDownloadService extends Service {

    /**
     * Taken once at class load from the shared request-id counter, so the ongoing notification
     * keeps one id and each notify with it updates that notification in place.
     */
    public static final int NOTIFICATION_ID = PushManager.nextRequestId();

    /**
     * Download queue which the service consumes.
     */
    public final LinkedList<NetworkMap> networkMapQueue = new LinkedList<>();
    /**
     * Holds the last reported percent per map id in insertion order. A map's entry is dropped once
     * the map finishes, so listeners only see maps still in progress.
     */
    public Map<String, Integer> progressByMap = new LinkedHashMap<>();
    /**
     * Counts maps finished since the queue last ran empty. updateNotification uses it to number
     * the downloads, and startNextDownload resets it when the queue drains.
     */
    public int completedCount;
    public boolean downloading;
    /**
     * Bound to the main looper, so all updater callbacks touch the queue, the progress map and the
     * listeners on one thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Notification manager, recreated with every notification builder.
     */
    public NotificationManagerCompat compatManager;
    /**
     * Created in onCreate and reused for the ongoing notification; progress updates change it in
     * place before each rebuild.
     */
    public Builder notificationBuilder;
    /**
     * All installed listeners for completion callbacks.
     */
    public List<NetworkMapListener> listeners = new ArrayList<>();
    public OfflineTileArchiveUpdater currentTask;

    @Override
    public void onCreate() {
        super.onCreate();
        this.notificationBuilder = this.createNotificationBuilder(true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Every queued map is cancelled and removed. A late callback then finds an empty queue and
        // finishCurrent does nothing.
        while (!this.networkMapQueue.isEmpty()) {
            NetworkMap networkMap = this.networkMapQueue.remove();
            networkMap.cancel();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Promotes the service to the foreground with the builder prepared in onCreate; the
        // startService call in startNextDownload leads here for each download.
        this.startForeground(NOTIFICATION_ID, notificationBuilder.build());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds a notification on the network-map channel that opens the network-maps stack when
     * tapped. On Android O and newer, the low-importance channel is registered first; the platform
     * allows registering an existing channel id again. compatManager is refreshed on each call.
     * indeterminate adds a spinning progress bar, and ongoing keeps the notification from being
     * swiped away.
     */
    public Builder createNotificationBuilder(boolean indeterminate, boolean ongoing) {
        Builder builder;
        String title = this.getString(R.string.haf_nav_title_network_map);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel channel = new NotificationChannel(
                    "talnolor-networkmaps-channel", title, NotificationManager.IMPORTANCE_LOW
            );

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
        this.compatManager = NotificationManagerCompat.from(this);
        builder = new Builder(this, "talnolor-networkmaps-channel");
        builder.setPriority(1);
        Intent intent = new Intent("ACTION_SHOW_STACK", null, this, TalnolorApp.class)
                .putExtra("EXTRA_STACK", "networkmaps");
        // FLAG_UPDATE_CURRENT makes an existing pending intent with request code 10 take the
        // extras of this intent.
        PendingIntent networkMapPendingIntent = PendingIntent.getActivity(this, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(networkMapPendingIntent);
        builder.setSmallIcon(de.talnolor.android.R.drawable.haf_push_info_icon);
        builder.setOngoing(ongoing);
        builder.setOnlyAlertOnce(true);
        if (indeterminate) {
            builder.setProgress(100, 0, true);
        }
        return builder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Removes the finished map from the queue, informs the listeners and starts the next download.
     */
    public static void finishCurrent(MapDownloadService service, boolean success) {
        // An empty queue means onDestroy already cancelled and removed every map, so nothing is
        // left to finish.
        if (service.networkMapQueue.isEmpty()) {
            return;
        }
        // Runs on the main thread from a posted runnable. success only decides whether
        // onNetworkMapFinished fires. Every listener still gets the progress map without the
        // finished entry, and the next download starts either way.
        service.completedCount++;
        service.downloading = false;
        NetworkMap networkMap = service.networkMapQueue.remove();
        service.progressByMap.remove(networkMap.getId());
        for (NetworkMapListener listener : service.listeners) {
            listener.onProgressChanged(service.progressByMap);
            if (success) {
                listener.onNetworkMapFinished(networkMap.getId());
            }
        }
        service.startNextDownload();
    }

    /**
     * Starts the head of the queue without removing it; finishCurrent takes the head off, so it
     * stays the current map while it downloads.
     */
    public void startNextDownload() {
        if (this.networkMapQueue.isEmpty()) {
            // stopForeground(true) removes the ongoing notification, and resetting completedCount
            // makes the next batch count from 1 again.
            this.stopForeground(true);
            this.stopSelf();
            this.completedCount = 0;
        } else {
            // Starting itself keeps the service running when it was only bound, and triggers
            // onStartCommand and with it the foreground notification.
            startService(new Intent(this, MapDownloadService.class));
            NetworkMap networkMap = this.networkMapQueue.element();
            this.downloading = true;
            this.updateNotification();
            final int totalBytes = networkMap.getSize();
            DownloadCallback callback = new DownloadCallback(this, totalBytes, networkMap);

            OfflineTileArchiveUpdater archiveUpdater = new OfflineTileArchiveUpdater(this, callback, new DownloadSource(networkMap));
            archiveUpdater.start();
            this.currentTask = archiveUpdater;
        }
    }

    /**
     * Update the notification content.
     */
    public void updateNotification() {
        Builder builder = this.notificationBuilder;
        // The title comes from the current head map, or is cleared when the queue is empty.
        NetworkMap networkMap = kotlin.collections.CollectionsKt.firstOrNull(this.networkMapQueue);
        builder.setContentTitle(networkMap != null ? networkMap.getTitle(this) : null);
        // The text gets the current position and the batch total. Example: 2 maps done and 3
        // queued, including the current one, gives 3 and 5.
        builder.setContentText(this.getString(R.string.haf_network_downloading_message,
                this.completedCount + 1, this.completedCount + this.networkMapQueue.size()
        ));
        if (this.compatManager != null) {
            this.compatManager.notify(NOTIFICATION_ID, this.notificationBuilder.build());
        }
    }

    /**
     * Describes one map to the archive updater. The archive and preview files are named after the
     * map's file name, with .zip and .png, and a null file name throws NullPointerException. The
     * buffer size is the map's size.
     */
    public static final class DownloadSource implements OfflineTileArchiveUpdater.ArchiveSource {

        public final NetworkMap networkMap;

        public DownloadSource(NetworkMap networkMap) {
            this.networkMap = networkMap;
        }

        @Override
        public boolean isEnabled() {
            return this.networkMap.isEnabled();
        }

        @Override
        public String getArchiveName() {
            return Objects.requireNonNull(this.networkMap.getFileName()) + ".zip";
        }

        @Override
        public String getPreviewName() {
            return Objects.requireNonNull(this.networkMap.getFileName()) + ".png";
        }

        @Override
        public int getBufferSize() {
            return this.networkMap.getSize();
        }

        @Override
        public String getDownloadUrl() {
            return this.networkMap.getZipUri();
        }
    }
    /**
     * Once a {@link NetworkMap} has finished downloading, this callback will continue with the next
     * download.
     */
    private final class DownloadCallback implements LoadProgressCallback {

        private final MapDownloadService service;
        private final int totalBytes;
        private final NetworkMap networkMap;

        DownloadCallback(MapDownloadService service, int totalBytes, NetworkMap networkMap) {
            this.service = service;
            this.totalBytes = totalBytes;
            this.networkMap = networkMap;
        }

        @Override
        public void onLoadingComplete() {
            // The updater may report from another thread, so the work is posted to the main
            // handler, where the queue is changed.
            this.service.handler.post(new LoadCompleteRunnable(this));
        }

        @Override
        public void onLoadingError(RequestStatus code) {
            if (code.getState() != RequestStatus.ErrorCode.CANCELLED) {
                // Errors other than cancellation get their own dismissible, determinate
                // notification with a fresh id, so each failure stays visible beside the ongoing
                // one. A cancelled download adds no notification.
                Builder builder = this.service.createNotificationBuilder(false, false);
                builder.setContentTitle(this.networkMap.getTitle(this.service));
                builder.setContentText(AboDatabase.errorMessage(this.service, code));
                if (this.service.compatManager != null) {
                    this.service.compatManager.notify(PushManager.nextRequestId(), builder.build());
                }
            }
            // Posted for cancellation too, so listeners hear about it and the queue moves on.
            this.service.handler.post(new LoadErrorRunnable(this, code));
        }

        @Override
        public void onProgress(long loaded) {
            // Gives the percent of the map's size. Example: 2,500 of 10,000 bytes gives 2,500 *
            // 100 / 10,000 = 25.
            long percentHalf = loaded * 100 / this.totalBytes;

            // The notification and the progress map are both updated on the main thread.
            this.service.handler.post(new ProgressRunnable(this, percentHalf));
        }

        private final class LoadCompleteRunnable implements Runnable {
            private final DownloadCallback callback;

            LoadCompleteRunnable(DownloadCallback callback) {
                this.callback = callback;
            }

            @Override
            public final void run() {
                MapDownloadService.finishCurrent(this.callback.service, true);
            }
        }

        private final class LoadErrorRunnable implements Runnable {
            private final DownloadCallback callback;
            private final RequestStatus code;

            LoadErrorRunnable(DownloadCallback callback, RequestStatus code) {
                this.callback = callback;
                this.code = code;
            }

            @Override
            public final void run() {
                // Listeners learn of the failure before finishCurrent removes the map.
                // finishCurrent gets success false, so onNetworkMapFinished is not sent.
                for (NetworkMapListener listener : this.callback.service.listeners) {
                    listener.onDownloadFinished(this.code);
                }
                MapDownloadService.finishCurrent(this.callback.service, false);
            }
        }

        private final class ProgressRunnable implements Runnable {

            private final DownloadCallback callback;
            private final long percent;

            ProgressRunnable(DownloadCallback callback, long percent) {
                this.callback = callback;
                this.percent = percent;
            }

            @Override
            public final void run() {
                Builder builder = this.callback.service.notificationBuilder;
                // Switches the bar to determinate before updateNotification rebuilds and posts the
                // notification.
                builder.setProgress(100, (int) this.percent, false);
                this.callback.service.updateNotification();
                this.callback.service.progressByMap.put(this.callback.networkMap.getId(), (int) this.percent);
                for (NetworkMapListener listener : this.callback.service.listeners) {
                    listener.onProgressChanged(this.callback.service.progressByMap);
                }
            }
        }
    }

    /**
     * Observer for network map progress.
     */
    public interface NetworkMapListener {

        /**
         * Callback for network map download completion.
         */
        void onNetworkMapFinished(String networkMapId);

        /**
         * Callback for network map download progress, keyed by network map id.
         */
        void onProgressChanged(Map<String, Integer> progressByMap);

        /**
         * Callback for failed download operation.
         */
        void onDownloadFinished(RequestStatus code);

    }

    /**
     * Returned from every onBind call: bound screens reach the service and install their listeners
     * through it.
     */
    public final class LocalBinder extends Binder {
        /**
         * Exposes the running service instance to the client that bound.
         */
        public final MapDownloadService service = MapDownloadService.this;

        public void addListener(NetworkMapListener listener) {
            // The contains check keeps a listener from being added twice, so it is not called
            // twice for one event.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(NetworkMapListener listener) {
            listeners.remove(listener);
        }
    }
}
