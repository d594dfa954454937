package app.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.Executors;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.navigation2.NavigationService;
import app.net.PushManager;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.SettingsButton;
import de.talnolor.utils.GraphicUtils;
import stubs.StandInServers;

/**
 * Alerts in the settings, from the start: the bottom bar's Settings entry opens the settings; agreeing to alerts there
 * asks whether to get alerts; a yes shows them on and lets the app register for push.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsPushTest {

    @Test
    public void alertsSwitchedOnInTheSettings() throws Exception {
        TalnolorApp activity = startPastTheTutorial();
        Application app = activity.getApplication();
        View settingsTab = await(() -> find(activity.getWindow().getDecorView(), app.getString(de.talnolor.common.R.string.haf_nav_title_settings)));
        while (!settingsTab.isClickable()) {
            settingsTab = (View) settingsTab.getParent();
        }
        settingsTab.performClick();
        SettingsButton alerts = await(() -> activity.findViewById(de.talnolor.common.R.id.button_settings_push));
        assertNotNull(find(alerts, app.getString(de.talnolor.common.R.string.haf_settings_permissions_off)));
        assertFalse(PushManager.hasUserAgreed(app));

        answer(alerts, DialogInterface.BUTTON_POSITIVE);
        assertNotNull(await(() -> find(alerts, app.getString(de.talnolor.common.R.string.haf_settings_permissions_on))));
        // The push registration (run off the main thread, as it reads the subscriptions) is now allowed.
        assertTrue(Executors.newSingleThreadExecutor().submit(() -> PushManager.isPushRegistrationAllowed(app)).get());
    }

    private static Canvas canvas;

    /** Starts the app as a new user does and goes through the tutorial of the first start. */
    public static TalnolorApp startPastTheTutorial() throws InterruptedException {
        StandInServers.start();
        // GraphicUtils' one canvas, made in the first test that draws an icon, onto a canvas of this test
        canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper", ReflectionHelpers.getField(canvas, "mNativeCanvasWrapper"));
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CONTACTS);
        Intent service = new Intent(app, NavigationService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(service.getComponent(),
                Robolectric.setupService(NavigationService.class).onBind(service));
        TalnolorApp activity = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        // An app that an earlier test in this run started has shown the tutorial already.
        Object shown = await(() -> ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof TutorialDialog).findFirst()
                .map(Object.class::cast).orElse(activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1)));
        while (shown instanceof TutorialDialog && ((TutorialDialog) shown).isShowing()) {
            TutorialDialog tutorial = (TutorialDialog) shown;
            tutorial.findViewById(R.id.button_tutorial_next).performClick();
        }
        // The main stack may be shown only after the tutorial closed.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1));
        return activity;
    }

    private static void answer(SettingsButton alerts, int button) {
        alerts.performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 600 && value.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return value.get();
    }
}
