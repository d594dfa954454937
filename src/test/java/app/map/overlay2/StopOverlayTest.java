package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.data.push.Journey;
import app.map.MapDataListener;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.screen.JourneyStopSequenceTest;
import app.storage.StorageFactory;
import de.talnolor.maps.LocationParams;
import de.talnolor.maps.LocationParamsType;
import de.talnolor.maps.MapLine;
import de.talnolor.maps.data.MapData;
import de.talnolor.utils.GraphicUtils;
import stubs.StandInServers;

/**
 * A ride's run on the map (MapScreen's StopOverlay for a journey): the live map's train flyout shows its
 * run with the intermediate stops hidden, but still from its first stop to its last; with real graphs on
 * (USE_REALGRAPH), a run whose stop sequence is loaded without a route is drawn through its stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StopOverlayTest {

    private static final MapDataListener NO_LISTENER = new MapDataListener() {
        @Override
        public void showMapData(MapData mapData) {
        }

        @Override
        public void hideMapData(MapData mapData) {
        }

        @Override
        public void scheduleAction(int entry, Runnable callback) {
        }
    };

    private Canvas canvas;

    @After
    public void realGraphOff() {
        TalnolorConfig.instance.store.properties.remove("USE_REALGRAPH");
    }

    @Test
    public void runWithHiddenIntermediateStopsStillShowsItsStartAndDestination() throws Exception {
        StopOverlay overlay = new StopOverlay(RuntimeEnvironment.getApplication(), tramRun(), NO_LISTENER, true);
        overlay.initialize();

        List<String> markers = new ArrayList<>();
        for (LocationParams params : overlay.getLocations()) {
            markers.add(params.getType() + " " + params.getLocation().getName());
        }
        // Tram 1 runs Hospital - ... - Harbour
        assertEquals("[" + LocationParamsType.START + " Hospital, " + LocationParamsType.DESTINATION + " Harbour]", markers.toString());
    }

    @Test
    public void runLoadedWithoutRouteIsDrawnThroughItsStopsWithRealGraphs() throws Exception {
        Journey run = tramRun();
        assertNull(run.getAllStops().getRoute());
        TalnolorConfig.instance.store.properties.setProperty("USE_REALGRAPH", "1");

        StopOverlay overlay = new StopOverlay(RuntimeEnvironment.getApplication(), run, NO_LISTENER, false);
        overlay.initialize();

        assertEquals(1, overlay.getMapShapes().size());
        assertTrue(overlay.getMapShapes().get(0) instanceof MapLine);
        assertEquals(8, ((MapLine) overlay.getMapShapes().get(0)).getLineAsList().size());
    }

    /** The first ride from Central Station to University (Tram 1), its stop sequence loaded. */
    private Journey tramRun() throws Exception {
        // GraphicUtils draws the markers' icons on a canvas made in the first test that draws one, which
        // Robolectric forgets after it: the canvas is pointed at one of this test's
        canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper", ReflectionHelpers.getField(canvas, "mNativeCanvasWrapper"));
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Journey ride = JourneyStopSequenceTest.firstRideWithItsStops(app);
        assertEquals(8, ride.getAllStops().getStopCount());
        return ride;
    }
}
