/*
 * Cancels one map's download through the fragment's MapDownloadService binder. The map's queue
 * position, matched by id, decides what happens: position 0 is the running download, which is
 * flagged as cancelled, interrupted and has its tile stream closed. A later entry is removed from
 * the queue and progressByMap, listeners are notified, and startNextDownload is called. Nothing
 * happens when there is no binder or the map isn't queued.
 */
package app.map.expand;

import androidx.annotation.NonNull;

import app.livemap.OfflineTileArchiveUpdater;
import app.map.MapDownloadService;
import app.map.overlay2.NetworkMap;
import app.map.settings.list.DownloadCancelListener;

import java.io.Closeable;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class NetworkMapUpdateListener implements DownloadCancelListener {
        public final NetworkMapFragment fragment;

        @Override
        public final void onCancelDownload(@NonNull NetworkMap map) {
            MapDownloadService.LocalBinder controller = fragment.localBinder;
            if (controller != null) {
                List queue = controller.service.networkMapQueue;
                // Finds the map's queue index, or -1 when it is absent; cancelling B in the queue
                // [A, B, C] gives 1.
                int index = 0;
                Iterator iterator = queue.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (Objects.equals(((NetworkMap) iterator.next()).getId(), map.getId())) {
                        break;
                    }
                    index++;
                }
                if (index == 0) {
                    // the map is the one being downloaded: stop the running download
                    OfflineTileArchiveUpdater thread = controller.service.currentTask;
                    // The running task is only stopped while its tileStream is set; errors from
                    // close are ignored, and the method returns either way.
                    if (thread != null && thread.tileStream != null) {
                        thread.cancelled = true;
                        thread.interrupt();
                        Closeable stream = thread.tileStream;
                        if (stream != null) {
                            try {
                                stream.close();
                                return;
                            } catch (Throwable e) {
                                return;
                            }
                        }
                    }
                    return;
                }
                if (index > 0) {
                    // The progress entry is removed first, so the progressByMap that listeners
                    // receive no longer holds this id; then the queue entry is removed by index
                    // and the next download is started.
                    controller.service.progressByMap.remove(map.getId());
                    Iterator<MapDownloadService.NetworkMapListener> listeners = controller.service.listeners.iterator();
                    while (listeners.hasNext()) {
                        listeners.next().onProgressChanged(controller.service.progressByMap);
                    }
                    controller.service.networkMapQueue.remove(index);
                    controller.service.startNextDownload();
                }
            }
        }

        public NetworkMapUpdateListener(NetworkMapFragment fragment) {
            this.fragment = fragment;
        }
    }
