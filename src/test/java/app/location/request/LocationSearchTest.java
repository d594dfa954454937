package app.location.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.display.Result;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.Location;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/**
 * Location search: a typed name goes to the HCI server as LocMatch and the stop whose name holds it
 * comes back as a Location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationSearchTest {

    @Test
    public void typedNameFindsTheStop() {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        // as TalnolorApplication sets it up from attachBaseContext
        PushManager.appContext = new StorageFactory(app);
        LocationRequestParams params = new LocationRequestParams();
        params.location = new Location("Town Ha");

        Result<List<Location>> result = new HciLocationRepository(app).search(params);

        assertTrue(String.valueOf(result), result instanceof Result.Success);
        List<Location> locations = ((Result.Success<List<Location>>) result).data;
        assertEquals(1, locations.size());
        assertEquals("Town Hall", locations.get(0).getName());
    }
}
