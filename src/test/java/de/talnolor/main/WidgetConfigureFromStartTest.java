package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.wellalin.options.WellaLinRequestFragment;
import app.widget.WidgetSettingsFragment;
import app.widget2.MainWidgetProvider;
import de.talnolor.android.R;
import de.talnolor.android.WidgetService;
import de.talnolor.location.LocationScreen;

/**
 * The home-screen widget's set-up from the start: after a user looked up a stop's departures in the app, the
 * launcher adds a widget and starts the configure activity that the widget's provider info names (the launcher
 * activity, with ACTION_APPWIDGET_CONFIGURE and the new widget's id); it lists the stops of the board history,
 * the stop tapped sets the widget up, and the widget service (which the system runs) draws that stop's board.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetConfigureFromStartTest {

    private TalnolorApp activity;

    @Test
    public void configuredWidgetShowsThePickedStopsBoard() throws Exception {
        activity = AppStartTest.startPastTutorial();
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Departures")));
        await(() -> screen() instanceof WellaLinRequestFragment && screen().isResumed() ? screen() : null);
        AppStartTest.pick(activity, R.id.input_station, "Central", "Central Station", WellaLinRequestFragment.class);
        tap(find(screen().requireView().findViewById(R.id.button_search), "Search"));
        assertNotNull(await(() -> screen() instanceof LocationScreen ? screen() : null));

        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        int id = shadowOf(manager).createWidget(MainWidgetProvider.class, R.layout.haf_widget_station_table);
        activity = AppStartTest.start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        WidgetSettingsFragment settings = (WidgetSettingsFragment) await(() -> screen() instanceof WidgetSettingsFragment ? screen() : null);
        View stop = await(() -> find(settings.requireView(), "Central Station"));
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        tap(stop);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(WidgetService.class.getName(), update.getComponent().getClassName());
        Robolectric.buildService(WidgetService.class, update).create().get().onHandleIntent(update);
        View widget = shadowOf(manager).getViewFor(id);
        assertEquals("Central Station", ((TextView) widget.findViewById(R.id.widget_top_location)).getText().toString());
        String board = ((TextView) widget.findViewById(R.id.widget_board)).getText().toString();
        assertTrue(board, board.split("\n")[0].matches("\\d\\d:\\d\\d  .+  (Hospital|Harbour|Airport Road|Park Gate)"));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
