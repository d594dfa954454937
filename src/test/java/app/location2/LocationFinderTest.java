/*
 * Holds two Robolectric tests of positioning. The first checks that a LocationFinder asked for the
 * last location before any position exists later delivers the stop for a simulated GPS fix. The
 * second checks that an interval request on the location service still delivers positions after
 * every enabled provider was switched off and on again. Both grant fine-location permission,
 * enable the GPS provider on the shadow LocationManager, and clear LocationServiceFactory's static
 * service field first, so a new service is built for this test's app. In both, positions come from
 * AppStartTest.positionAt and are replayed with the shadow manager's simulateLocation.
 */
package app.location2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.data.Location;
import de.talnolor.main.AppStartTest;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;
import stubs.StandInServers;

/**
 * Current position: when the device knows no position yet, the finder waits for the GPS and hands
 * on the stop nearest to the position the GPS then reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationFinderTest {

    /**
     * Set by the finder's callback and read by the polling loop; it stays null until a location
     * arrives.
     */
    private Location found;

    @Test
    public void positionReportedLaterIsDelivered() throws Exception {
        // Servers, config, storage factory and permission are all set up before the finder is
        // created, since it makes its requests through them.
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the location service of this test's app, not that of an app an earlier test started
        ReflectionHelpers.setStaticField(LocationServiceFactory.class, "service", null);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // requestLastLocation runs while the GPS provider has no fix yet, so the callback can only
        // fire once a position is reported below.
        new LocationFinder(app, (location, mode) -> found = location, 0).requestLastLocation();
        ShadowLooper.idleMainLooper();
        AppStartTest.positionAt(52.5200, 13.4050);
        // The last known GPS location, read back after positionAt, is pushed to listeners with
        // simulateLocation; the finder first sees a position here.
        Shadows.shadowOf(manager).simulateLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        // This polls up to 200 times, 50 ms apart (about ten seconds), and idles the main looper
        // on each pass, so a callback posted from another thread gets to run.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull(found);
        assertEquals("Central Station", found.getName());
    }

    /** Positions at an interval go on once the GPS, switched off for a while, is back on. */
    @Test
    public void positionsAtAnIntervalGoOnAfterTheGpsWasOff() {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Cleared again so this test does not reuse a service built for another application.
        ReflectionHelpers.setStaticField(LocationServiceFactory.class, "service", null);
        LocationManager manager = app.getSystemService(LocationManager.class);
        Shadows.shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<GeoPositioning> positions = new ArrayList<>();
        // setInterval(1000) asks for repeated positions. The listener keeps only found positions
        // and ignores errors and timeouts.
        LocationServiceFactory.getLocationService(app).requestLocation(new LocationServiceRequest(new ILocationServiceListener() {
            @Override public void onLocationFound(GeoPositioning position) { positions.add(position); }
            @Override public void onError(ErrorType error) { }
            @Override public void onTimeout() { }
        }).setInterval(1000));
        // getProviders(true) lists only the enabled providers. Each one is switched off, the
        // looper is idled so the service can react, and then each is switched back on.
        List<String> enabled = manager.getProviders(true);
        for (String provider : enabled) {
            Shadows.shadowOf(manager).setProviderEnabled(provider, false);
        }
        ShadowLooper.idleMainLooper();
        for (String provider : enabled) {
            Shadows.shadowOf(manager).setProviderEnabled(provider, true);
        }
        // Clearing here drops anything received before or during the off period, so the assertion
        // counts only a position delivered after the providers came back.
        positions.clear();
        AppStartTest.positionAt(52.5200, 13.4050);
        Shadows.shadowOf(manager).simulateLocation(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        ShadowLooper.idleMainLooper();

        assertFalse(positions.isEmpty());
    }
}
