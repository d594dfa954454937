/*
 * Checks that the network map index loads and that one listed plan downloads through
 * MapDownloadService, and that destroying the service during a download leaves its queue empty.
 * Both tests share the same setup: servers started, config initialised, a StorageFactory assigned
 * to PushManager, then the loader run and the main looper drained so that getPlans for stop "1"
 * sees the index. The first test binds the service, registers a listener that records the finished
 * map id, queues the plan and starts the download, then polls until that id arrives.
 */
package app.map.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.kernel.RequestStatus;
import app.map.MapDownloadService;
import app.map.overlay2.NetworkMap;
import app.map.overlay3.NetworkMapManager;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import stubs.StandInServers;

/**
 * Network maps: the plan index comes from the network map stand-in (NETWORKMAP_SERVER_URL) through
 * NetworkMapManager's loader (Central Station, stop 1, shows it); the listed plan, queued on the download service as the list's tap does it,
 * is fetched into the app's tile files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMapDownloadTest {

    @Test
    public void listsThePlansAndDownloadsOne() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        // PushManager.appContext is static, so each test assigns it again before the loader runs.
        PushManager.appContext = new StorageFactory(app);

        // run() is called directly on the test thread rather than on a new thread, so the index is
        // loaded when it returns; idling the main looper then runs any work it posted there.
        new NetworkMapManager.NetworkMapLoader(app, null, true).run();
        ShadowLooper.idleMainLooper();
        List<NetworkMap> plans = NetworkMapManager.getPlans(app, null, "1");
        assertEquals(1, plans.size());
        NetworkMap plan = plans.get(0);
        assertEquals("City network", plan.getTitle(app));
        assertFalse(plan.isDownloaded());

        Intent intent = new Intent(app, MapDownloadService.class);
        // setupService creates the service, and onBind returns its LocalBinder, whose service
        // field gives the test direct access to the queue.
        MapDownloadService.LocalBinder binder = (MapDownloadService.LocalBinder) Robolectric.setupService(MapDownloadService.class).onBind(intent);
        // The anonymous listener cannot assign a local variable, so the id goes into this holder,
        // which the polling loop reads from the test thread.
        AtomicReference<String> finished = new AtomicReference<>();
        binder.addListener(new MapDownloadService.NetworkMapListener() {
            @Override
            public void onNetworkMapFinished(String networkMapId) {
                finished.set(networkMapId);
            }

            @Override
            public void onProgressChanged(Map<String, Integer> progressByMap) {
            }

            @Override
            public void onDownloadFinished(RequestStatus code) {
            }
        });
        binder.service.networkMapQueue.add(plan);
        binder.service.startNextDownload();
        // Polls at most 200 times at 50 ms each, about 10 seconds, draining the main looper each
        // round so callbacks posted there reach the listener; it stops as soon as an id is
        // recorded, and on timeout finished stays null and the next assertion fails.
        for (int i = 0; i < 200 && finished.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertEquals("city", finished.get());
        assertTrue(plan.isDownloaded());
    }

    /** A download still running when the service is destroyed ends without crashing the app. */
    @Test
    public void serviceDestroyedDuringADownloadEndsQuietly() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        new NetworkMapManager.NetworkMapLoader(app, null, true).run();
        ShadowLooper.idleMainLooper();
        NetworkMap plan = NetworkMapManager.getPlans(app, null, "1").get(0);

        // The service is created but not bound, so destroy() below runs while the download started
        // on it is still under way.
        ServiceController<MapDownloadService> controller = Robolectric.buildService(MapDownloadService.class).create();
        MapDownloadService service = controller.get();
        service.networkMapQueue.add(plan);
        service.startNextDownload();
        controller.destroy();
        // Waits at most 10 seconds for the running download task to end after the destroy, so the
        // queue check does not race with it.
        service.currentTask.join(10000);
        ShadowLooper.idleMainLooper();

        assertTrue(service.networkMapQueue.isEmpty());
    }
}
