package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.events.EventDetailsFragment;
import app.events.EventOverviewFragment;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.utils.GraphicUtils;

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
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper",
                ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "mNativeCanvasWrapper"));
        activity = AppStartTest.start();
        Dialog tutorial = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof TutorialDialog).findFirst().orElse(null));
        while (tutorial.isShowing()) {
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }

        activity.onNewIntent(new Intent("de.talnolor.android.ACTION_SHOW_EVENTS"));
        Fragment overview = await(() -> screen() instanceof EventOverviewFragment ? screen() : null);
        // The day is picked in the date button's dialog: the stand-in's timetable holds two events on 15.12.2026
        overview.requireView().findViewById(R.id.button_date).performClick();
        AlertDialog picker = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ((DatePicker) picker.findViewById(R.id.picker_date)).updateDate(2026, Calendar.DECEMBER, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View list = overview.requireView().findViewById(R.id.list_events);
        assertNotNull(await(() -> find(list, "Winter concert")));
        View cupFinal = find(list, "Cup final");
        while (!cupFinal.isClickable()) {
            cupFinal = (View) cupFinal.getParent();
        }
        cupFinal.performClick();

        EventDetailsFragment details = (EventDetailsFragment) await(() -> screen() instanceof EventDetailsFragment ? screen() : null);
        WebView page = details.requireView().findViewById(R.id.container);
        assertEquals("http://127.0.0.1:8099/events/cup-final.html", shadowOf(page).getLastLoadedUrl());
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
