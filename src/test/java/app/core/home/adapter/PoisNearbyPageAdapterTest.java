package app.core.home.adapter;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.navigation.ScreenHost;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;

/**
 * The home screen's nearby places, a page of rows at a time: a page bound after the device moved
 * measures its rows from where the device is now, also in a page holder made before the move.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoisNearbyPageAdapterTest {

    @Test
    public void pageBoundAfterAMoveMeasuresFromTheNewPosition() {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        FrameLayout parent = new FrameLayout(host);

        PoisNearbyPageAdapter adapter = new PoisNearbyPageAdapter();
        Location centralStation = new Location("Central Station", 1, 13405000, 52520000);
        Location university = new Location("University", 4, 13421100, 52512400);
        adapter.setLocation(centralStation.getPoint());
        adapter.setLocations(Arrays.asList(new Location("Old Mill", 6, 13396800, 52525600), new Location("Park Gate", 7, 13389900, 52529800),
                new Location("Theatre", 10, 13402600, 52514100), new Location("Harbour", 5, 13430500, 52507300)), null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);

        // the device is by the university now; the holder, recycled, shows the next page
        GeoPoint moved = university.getPoint();
        adapter.setLocation(moved);
        adapter.onBindViewHolder(holder, 1);
        assertSame(moved, adapter.viewModels.get(PoisNearbyPageAdapter.pageSize).geoPoint);
    }
}
