/*
 * Handles a network map picked from the adapter. A map that cannot be downloaded, or is already
 * downloaded, is opened: a NetworkMapScreen is built and handed to the navigator as an operation,
 * where NetworkMapConsumer places it. Any other map is queued in the bound MapDownloadService.
 * Each download press is tracked, even when the service is unbound or the map is already queued.
 */
package app.map.expand;

import app.map.MapDownloadService;
import app.map.overlay2.NetworkMap;
import app.map.settings.NetworkMapAdapter;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.tracking.Webbug;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkMapClickHandler implements NetworkMapAdapter.OnNetworkMapSelectedListener {
    public final NetworkMapFragment fragment;

    public NetworkMapClickHandler(NetworkMapFragment networkMapFragment) {
        this.fragment = networkMapFragment;
    }

    @Override
    public final void onNetworkMapSelected(NetworkMap networkMap) {
        boolean notQueued;
        NetworkMapFragment networkMapFragment = this.fragment;
        Objects.requireNonNull(networkMapFragment);
        if (!networkMap.canDownload() || networkMap.isDownloaded()) {
            NetworkMapScreen networkMapScreen = new NetworkMapScreen(networkMapFragment, networkMap);
            ScreenNavigation navigation = (ScreenNavigation) networkMapFragment.getViewNavigator();
            // The pop uses the same tag under which the next line adds the operation.
            navigation.popBackStack("LineNetworkOverviewScreen.networkmap", true);
            navigation.addOperation("LineNetworkOverviewScreen.networkmap",
                    new NetworkMapConsumer(networkMapFragment, networkMap, networkMapScreen));
        } else {
            MapDownloadService.LocalBinder localBinder = networkMapFragment.localBinder;
            if (localBinder != null) {
                Intrinsics.checkNotNullParameter(networkMap, "networkMap");
                MapDownloadService mapDownloadService = localBinder.service;
                if (mapDownloadService.networkMapQueue.contains(networkMap)) {
                    notQueued = false;
                } else {
                    notQueued = true;
                }
                // A map already in the queue is left alone, so repeated taps neither reset its
                // progress nor queue it twice.
                if (notQueued) {
                    Map<String, Integer> map = localBinder.service.progressByMap;
                    String id = networkMap.getId();
                    Intrinsics.checkNotNullExpressionValue(id, "networkMap.id");
                    // Progress starts at 0 and every listener gets the whole progress map before
                    // the map joins the queue.
                    map.put(id, 0);
                    Iterator<MapDownloadService.NetworkMapListener> it = localBinder.service.listeners.iterator();
                    while (it.hasNext()) {
                        it.next().onProgressChanged(localBinder.service.progressByMap);
                    }
                    localBinder.service.networkMapQueue.add(networkMap);
                    MapDownloadService service = localBinder.service;
                    // A new download starts only when none is running. Otherwise the queued map
                    // waits for the running one.
                    if (!service.downloading) {
                        service.startNextDownload();
                    }
                }
            }
            Webbug.trackEvent("networkmap-download-pressed");
        }
    }
}
