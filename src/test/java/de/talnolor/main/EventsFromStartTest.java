package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.events.EventDetailsFragment;
import app.events.EventOverviewFragment;
import de.talnolor.android.R;

/**
 * Events from the started app: the app given ACTION_SHOW_EVENTS opens the events overview; for the day picked
 * in its date dialog it lists the events that the HCI stand-in found; tapping one opens its details, whose page shows the event's URL.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventsFromStartTest {

    private TalnolorApp activity;

    @Test
    public void eventsOfTodayListedAndOneOpened() throws Exception {
        activity = AppStartTest.startPastTutorial();

        activity.onNewIntent(new Intent("de.talnolor.android.ACTION_SHOW_EVENTS"));
        Fragment overview = await(() -> screen() instanceof EventOverviewFragment ? screen() : null);
        // The day is picked in the date button's dialog: the stand-in's timetable holds two events on 15.12.2026
        overview.requireView().findViewById(R.id.button_date).performClick();
        AlertDialog picker = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2026, Calendar.DECEMBER, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View list = overview.requireView().findViewById(R.id.list_events);
        assertNotNull(await(() -> find(list, "Winter concert")));
        tap(find(list, "Cup final"));

        EventDetailsFragment details = (EventDetailsFragment) await(() -> screen() instanceof EventDetailsFragment ? screen() : null);
        WebView page = details.requireView().findViewById(R.id.container);
        assertEquals("http://127.0.0.1:8099/events/cup-final.html", shadowOf(page).getLastLoadedUrl());
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
