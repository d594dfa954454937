package app.kids.navigate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.connection.navigate.items.KidsNavigationViewModel;
import app.connection.sections.OverviewItemBuilder;
import app.data.push.Connection;
import app.navigation2.NavigationServiceTest;
import de.talnolor.android.R;

/**
 * Kids step-by-step navigation: for a connection with a change, found at the HCI stand-in, the
 * kids pager (as KidsNavigateFragment sets it up) leads step by step from getting on the first
 * line at the departure stop to getting off at the destination, and shows the first step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KidsNavigateTest {

    @After
    public void tearDown() {
        NavigationServiceTest.tearDownApp();
    }

    @Test
    public void pagesLeadStepByStepAlongTheConnection() throws Exception {
        Application app = NavigationServiceTest.setUpApp();
        Connection connection = NavigationServiceTest.findConnection(app, NavigationServiceTest.requestNow());

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KidsNavigatePagerAdapter adapter = new KidsNavigatePagerAdapter(activity, new OverviewItemBuilder(activity, connection));
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.kids_navigate_pager);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();

        // get on at Old Mill, ..., get off at Theatre; the pager shows the first step
        KidsNavigationViewModel first = adapter.prepareViewModel(0);
        assertEquals("Get on " + connection.getSection(0).getName() + " at", first.instructionText.toString());
        assertEquals("Old Mill", first.stationName.toString());
        KidsNavigationViewModel last = adapter.prepareViewModel(adapter.getCount() - 1);
        assertEquals("Get off at", last.instructionText.toString());
        assertEquals("Theatre", last.stationName.toString());
        TextView station = pager.getChildAt(0).findViewById(R.id.kids_navigate_station_name);
        assertEquals("Old Mill", station.getText().toString());
    }
}
