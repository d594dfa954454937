/*
 * Calls the suspend function loadFeatures from Java by running it inside runBlocking with an empty
 * coroutine context and passing the continuation through. The request names the bikesharing
 * feature type and an area given as two GeoPoints. Exactly one station is expected back, grouped
 * under its name, with a Point geometry in its GeoJSON.
 */
package app.map.connection;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.push.GeoJsonFeature;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.data.GeoPoint;
import de.talnolor.maps.pojo.GeoFeature;

import stubs.StandInServers;

/**
 * Mobility map: the sharing stations of a provider in the map's area come from the HCI stand-in
 * (GeoFeatureGeoPos) as GeoJSON features; stations outside the area or of another provider are not listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoFeaturesProviderTest {

    @Test
    public void sharingStationsInTheArea() throws Exception {
        // Servers, config and storage factory are set up before the provider makes its request.
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        GeoPoint[] area = {new GeoPoint(52.515, 13.395), new GeoPoint(52.525, 13.425)};
        // runBlocking holds the test thread until the suspend call returns its list.
        List<GeoJsonFeature> features = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                new GeoFeaturesProvider().loadFeatures(app, new GeoFeature("bikes", null, "bikesharing"), area, continuation));

        assertEquals(1, features.size());
        assertEquals("Bike station Central Station", features.get(0).group);
        // getJSONObject and getString throw when a key is missing, so a feature without a geometry
        // would end the test with an exception rather than a failed assertion.
        assertEquals("Point", features.get(0).geoJson.getJSONObject("geometry").getString("type"));
    }
}
