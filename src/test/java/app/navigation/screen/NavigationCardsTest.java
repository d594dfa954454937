package app.navigation.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.conn.search.ConnectionRequestParams;
import app.data.push.Connection;
import app.navigate.card.JourneyCardView;
import app.navigate.card.StartCardFragment;
import app.navigation2.NavigationServiceTest;
import b.a.navigation.manager.NavigationManager;
import de.talnolor.common.R;
import de.talnolor.slidinguppanel.SlidingUpPanelLayout;

/**
 * Trip navigation: while a connection is navigated, the navigation screen's pager (its own
 * adapter) has a start card and one card for each section; the start card names the departure
 * stop and when the trip starts, the first ride's card the stop to get off at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigationCardsTest {

    private Connection connection;
    private AppCompatActivity activity;
    private NavigationMapView.NavigationPagerAdapter adapter;

    /** The navigation screen's pager shows the cards of a trip that is navigated now. */
    @Before
    public void showCardsOfANavigatedTrip() throws Exception {
        Application app = NavigationServiceTest.setUpApp();
        ConnectionRequestParams params = NavigationServiceTest.requestNow();
        connection = NavigationServiceTest.findConnection(app, params);
        NavigationManager navigation = NavigationServiceTest.startNavigation(connection, params).navigationController;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(R.id.navigation_swipe);
        activity.setContentView(pager);
        adapter = new NavigationMapView.NavigationPagerAdapter(activity.getSupportFragmentManager(), activity, navigation, null);
        adapter.setConnection(connection);
        pager.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        NavigationServiceTest.tearDownApp();
    }

    private <T extends Fragment> T card(Class<T> type) {
        for (Fragment card : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(card)) {
                return type.cast(card);
            }
        }
        return null;
    }

    @Test
    public void cardsShowTheSectionsOfTheNavigatedTrip() throws Exception {
        // a start card, then a card for each section: the pager shows the start card and has the
        // first ride's card ready beside it
        assertEquals(1 + connection.getSectionCount(), adapter.getCount());
        StartCardFragment start = card(StartCardFragment.class);
        JourneyCardView ride = card(JourneyCardView.class);
        TextView from = start.requireView().findViewById(R.id.text_navigate_card_location);
        assertEquals("Old Mill", from.getText().toString());
        assertTrue(start.headText.getText().toString().startsWith("Your trip starts at "));
        assertEquals(connection.getSection(0).getArrivalStop().getLocation().getName(), ride.locationText.getText().toString());
        int departure = connection.getSection(0).getDepartureStop().getDepartureTime();
        int arrival = connection.getSection(0).getArrivalStop().getArrivalTime();
        int minutes = arrival / 100 * 60 + arrival % 100 - (departure / 100 * 60 + departure % 100);
        String head = ride.headText.getText().toString();
        assertTrue(head, head.startsWith("Ride ") && head.endsWith(" (" + minutes + " min)"));
    }

    @Test
    public void tapOnTheCollapsedStartCardExpandsIt() throws Exception {
        SlidingUpPanelLayout panel = card(StartCardFragment.class).slidingPanel;
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.panelState);

        // a tap at the card's top, where no view of the card takes the touch
        float y = panel.getChildAt(1).getTop() + 5;
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y, 0));
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.panelState);
    }
}
