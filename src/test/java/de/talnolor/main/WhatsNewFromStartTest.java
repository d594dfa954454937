package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.cache.details.ConnectionRequestScreen;
import app.net.PushManager;
import app.storage.ReminderMap;
import app.storage.StorageFactory;
import de.talnolor.android.R;
import de.talnolor.utils.GraphicUtils;

/**
 * What's new from the start: on the first start after an update (an older app version stored, the tutorial seen),
 * the start shows the what's-new panel with the page of WHATS_NEW_URL in place of the tutorial; closing it leads on
 * to the trip planner.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WhatsNewFromStartTest {

    @Test
    public void startAfterAnUpdateShowsWhatsNew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        ReflectionHelpers.setField(GraphicUtils.scratchCanvas, "mNativeCanvasWrapper",
                ReflectionHelpers.getField(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)), "mNativeCanvasWrapper"));
        ((ReminderMap) PushManager.getSharedStorage("firststart")).preferences.edit()
                .putString("version", "0.9").putString("tutorialShown", "1").apply();
        TalnolorApp activity = AppStartTest.start();

        // The history sync of a start may show its progress dialog beside it
        Dialog whatsNew = await(() -> ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog && dialog.isShowing()
                        && dialog.findViewById(androidx.appcompat.R.id.alertTitle) != null
                        && app.getString(R.string.haf_whats_new_title).equals(
                                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString()))
                .findFirst().orElse(null));
        assertNotNull(whatsNew);
        WebView page = (WebView) ((ViewGroup) whatsNew.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("http://127.0.0.1:8099/whatsnew.html", shadowOf(page).getLastLoadedUrl());
        ((AlertDialog) whatsNew).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1)) instanceof ConnectionRequestScreen);
    }
}
