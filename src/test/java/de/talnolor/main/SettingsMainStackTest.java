/*
 * Configures the settings before the app starts, then drives one run: it waits for the planner,
 * changes 'Open with' through its choice dialog, finishes the activity and starts it again. Every
 * check of which screen shows reads the fragment in the main content container through screen().
 */
package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.cache.details.ConnectionRequestScreen;
import app.navigation.TalnolorConfig;
import app.wellalin.options.WellaLinRequestFragment;
import de.talnolor.android.R;
import de.talnolor.ui.view.SettingsButton;

/**
 * A setting that takes effect when the app starts again: with the main stack offered in the settings
 * (SETTINGS_MAIN_STACK, choices trip planner and departures), the bottom bar's Settings opens the settings,
 * 'Open with' Departures is chosen there, and the app started again opens the departures in place of the planner.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsMainStackTest {

    private TalnolorApp activity;

    @Before
    public void start() throws Exception {
        // The property is set before the app starts, so the settings are built with the 'Open
        // with' button.
        TalnolorConfig.instance.store.properties.setProperty("SETTINGS_MAIN_STACK", "1");
        // The choices follow this order, so position 1 in the dialog is departures, the tag the
        // last assertion expects.
        TalnolorConfig.instance.store.properties.setProperty("SETTINGS_MAIN_STACK_VALUES", "connection:departure");
        activity = AppStartTest.startPastTutorial();
    }

    @Test
    public void mainStackChosenInTheSettingsOpensAfterARestart() throws Exception {
        assertNotNull(await(() -> screen() instanceof ConnectionRequestScreen ? screen() : null));
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Settings")));
        SettingsButton openWith = await(() -> activity.findViewById(de.talnolor.common.R.id.button_settings_main_stack));
        assertNotNull(await(() -> openWith.isShown() ? find(openWith, "Trip planner") : null));

        openWith.performClick();
        // The looper is paused, so the click only posts the dialog; idling shows it before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 is the second choice, Departures, passed with its row view and id as a real
        // tap would.
        choices.performItemClick(choices.getChildAt(1), 1, choices.getItemIdAtPosition(1));
        assertNotNull(await(() -> find(openWith, "Departures")));

        activity.finish();
        // Idling runs the finish, so the chosen stack is read only by the newly started activity.
        ShadowLooper.idleMainLooper();
        activity = AppStartTest.start();
        assertNotNull(await(() -> screen() instanceof WellaLinRequestFragment ? screen() : null));
        assertEquals("departure", activity.navigation.getBottomScreen().getTag());
    }

    /**
     * Null until a fragment fills the container, which await treats as not yet.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
