package de.talnolor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.data.push.CalendarDate;
import app.kernel.RequestParams;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.stationtable.request.WellaLinConfig;
import app.storage.StorageFactory;
import app.widget.WidgetUpdater;
import app.widget2.MainWidgetProvider;

import de.talnolor.data.Location;
import stubs.StandInServers;

/**
 * Home-screen widget: a widget set up with a station board request (as the configure screen stores
 * it) is redrawn when the launcher asks for an update: the provider has the widget service started,
 * and the service draws the board's station and its next departures, loaded from the HCI stand-in,
 * into the widget; a tap opens the app at that board.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationBoardWidgetTest {

    @Test
    public void updateDrawsTheBoard() {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(MainWidgetProvider.class, R.layout.haf_widget_station_table);
        WellaLinConfig board = new WellaLinConfig(new Location("Central Station", 1, 13405000, 52520000), new CalendarDate(), true);
        PushManager.getSharedStorage("widgetdata").put(String.valueOf(id), board.toQueryString());

        new MainWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull(serviceIntent);
        assertEquals(WidgetService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildService(WidgetService.class, serviceIntent).create().get().onHandleIntent(serviceIntent);

        View widget = shadowOf(manager).getViewFor(id);
        TextView top = widget.findViewById(R.id.widget_top_location);
        assertEquals("Central Station", top.getText().toString());
        // The stand-in's lines from Central Station: one row each of the next departures
        String[] departures = ((TextView) widget.findViewById(R.id.widget_board)).getText().toString().split("\n");
        assertTrue(departures.length <= WidgetUpdater.BOARD_SIZE);
        assertTrue(departures[0], departures[0].matches("\\d\\d:\\d\\d  .+  (Hospital|Harbour|Airport Road|Park Gate)"));
        top.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WellaLinConfig.class, RequestParams.parse(opened.getStringExtra("de.talnolor.android.requestdata")).getClass());
    }
}
