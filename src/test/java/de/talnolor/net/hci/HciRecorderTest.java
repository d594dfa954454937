package de.talnolor.net.hci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import app.display.Result;
import app.location.request.HciLocationRepository;
import app.location.request.LocationRequestParams;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.Location;

import stubs.StandInServers;

/**
 * HCI recorder (debug): in RECORD mode a location search's answer is written to hci_LocMatch_<hash>.json;
 * in PLAYBACK mode the same search is answered from that file, with the server out of reach.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HciRecorderTest {

    @After
    public void recorderOff() {
        // HciRecorder.mode is static, so without this reset the mode set in a test would carry
        // into later tests run in the same JVM.
        HciRecorder.mode = 1;
    }

    private static List<Location> search(Application app) {
        LocationRequestParams params = new LocationRequestParams();
        params.location = new Location("Town Ha");
        Result<List<Location>> result = new HciLocationRepository(app).search(params);
        // The result itself is the failure message, so an error result shows what went wrong
        // instead of a bare assertion failure.
        assertTrue(String.valueOf(result), result instanceof Result.Success);
        return ((Result.Success<List<Location>>) result).data;
    }

    @Test
    public void recordedAnswerIsPlayedBack() {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        HciRecorder.mode = 2;
        assertEquals("Town Hall", search(app).get(0).getName());
        String[] recorded = app.getFilesDir().list((dir, name) -> name.startsWith("hci_LocMatch_") && name.endsWith(".json"));
        assertEquals(1, recorded.length);

        HciRecorder.mode = 3;
        // This is changed through the shared config instance, so the second search can only get
        // Town Hall from the file recorded just above.
        TalnolorConfig.instance.store.properties.setProperty("URL_HCI_SERVER", "http://127.0.0.1:9");
        List<Location> played = search(app);
        assertEquals(1, played.size());
        assertEquals("Town Hall", played.get(0).getName());
    }
}
