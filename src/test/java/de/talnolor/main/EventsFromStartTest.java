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
 * Its category filter offers the event groups that the start asked the server for; a group picked narrows the day's list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventsFromStartTest {

    private TalnolorApp activity;

    @Test
    public void eventsOfTodayListedAndOneOpened() throws Exception {
        activity = AppStartTest.startPastTutorial();

        View list = listOfTheDay().findViewById(R.id.list_events);
        tap(find(list, "Cup final"));

        EventDetailsFragment details = (EventDetailsFragment) await(() -> screen() instanceof EventDetailsFragment ? screen() : null);
        WebView page = details.requireView().findViewById(R.id.container);
        assertEquals("http://127.0.0.1:8099/events/cup-final.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void categoryFilterOffersTheStandInsGroupsAndNarrowsTheDay() throws Exception {
        activity = AppStartTest.startPastTutorial();
        // the start's server info request stored the event groups (the stand-in's events' categories)
        assertNotNull(await(() -> activity.getFileStreamPath("event_groups.json").exists() ? true : null));

        View overview = listOfTheDay();
        overview.findViewById(R.id.button_event_filter).performClick();
        tap(find(overview.findViewById(R.id.view_event_filter), "sport"));
        View list = overview.findViewById(R.id.list_events);
        assertNotNull(await(() -> find(list, "Winter concert") == null ? list : null));
        assertNotNull(find(list, "Cup final"));
    }

    /** The events overview opened from the app, showing the day picked in its date dialog. */
    private View listOfTheDay() throws InterruptedException {
        activity.onNewIntent(new Intent("de.talnolor.android.ACTION_SHOW_EVENTS"));
        Fragment overview = await(() -> screen() instanceof EventOverviewFragment ? screen() : null);
        // The day is picked in the date button's dialog: the stand-in's timetable holds two events on 15.12.2026
        overview.requireView().findViewById(R.id.button_date).performClick();
        AlertDialog picker = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2026, Calendar.DECEMBER, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(await(() -> find(overview.requireView(), "Winter concert")));
        return overview.requireView();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
