/*
 * Checks that the theme and usage-statistics choices made in the settings survive a restart. It
 * sets two config properties so both settings are offered, starts the app past the tutorial, and
 * opens Settings from the bottom bar. It answers the tracking dialog with "No", then picks list
 * item 1 of the theme dialog. That choice recreates the activity, so the test takes the new
 * instance from the Robolectric shadow's controller before checking the night-mode bits. It then
 * finishes the activity, starts the app again and checks both settings there. @After removes the
 * properties again.
 */
package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.res.Configuration;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.navigation.TalnolorConfig;
import app.screen.SettingsFragment;
import de.talnolor.android.R;
import de.talnolor.ui.view.SettingsButton;

/**
 * Settings that the app keeps over a restart: with the theme and the usage statistics offered (THEME_MODE_AVAILABLE,
 * TRACKING_AVAILABLE), the bottom bar's Settings opens the settings, the theme 'Dark' is picked (it shows at once) and
 * the usage statistics are switched off; the app started again shows both as chosen, the dark theme
 * applied.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsFromStartTest {

    private TalnolorApp activity;

    @Test
    public void themeAndTrackingChosenInTheSettingsStayAfterARestart() throws Exception {
        // Set before the app starts so the settings screen is built with both options offered.
        TalnolorConfig.instance.store.properties.setProperty("THEME_MODE_AVAILABLE", "1");
        TalnolorConfig.instance.store.properties.setProperty("TRACKING_AVAILABLE", "1");
        activity = AppStartTest.startPastTutorial();
        SettingsFragment settings = openSettings();
        SettingsButton tracking = settings.requireView().findViewById(de.talnolor.common.R.id.button_settings_tracking);
        tracking.performClick();
        // The answer dialog is the most recent one, and its "No" button is found by text.
        tap(await(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No")));
        assertNotNull(await(() -> find(tracking, activity.getString(de.talnolor.common.R.string.haf_settings_tracking_disabled))));

        SettingsButton theme = settings.requireView().findViewById(de.talnolor.common.R.id.button_settings_theme);
        // The theme starts at "System default", so picking Dark is a real change.
        assertNotNull(find(theme, "System default"));
        theme.performClick();
        // With the paused looper, the dialog's list is only laid out after the main looper idles,
        // so getChildAt(1) has a view.
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, choices.getItemIdAtPosition(1));
        ShadowLooper.idleMainLooper();
        // The choice recreates the activity, which shows dark at once
        activity = ReflectionHelpers.<ActivityController<TalnolorApp>>getField(Shadows.shadowOf(activity), "controller").get();
        // Masking with UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, dropping the
        // UI-mode type bits.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        activity.finish();
        // Idling lets the finish complete before a new instance is started.
        ShadowLooper.idleMainLooper();
        activity = AppStartTest.start();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        settings = openSettings();
        // The theme button shows "Dark", the label of list item 1 picked above.
        assertNotNull(find(settings.requireView().findViewById(de.talnolor.common.R.id.button_settings_theme), "Dark"));
        assertNotNull(find(settings.requireView().findViewById(de.talnolor.common.R.id.button_settings_tracking),
                activity.getString(de.talnolor.common.R.string.haf_settings_tracking_disabled)));
    }

    /** Later tests in this JVM run with the app's own config. */
    @After
    public void configBack() {
        TalnolorConfig.instance.store.properties.remove("THEME_MODE_AVAILABLE");
        TalnolorConfig.instance.store.properties.remove("TRACKING_AVAILABLE");
    }

    private SettingsFragment openSettings() throws InterruptedException {
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Settings")));
        // The settings fragment counts only once its view exists, since callers use requireView()
        // on it.
        return (SettingsFragment) await(() -> screen() instanceof SettingsFragment && screen().getView() != null ? screen() : null);
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
