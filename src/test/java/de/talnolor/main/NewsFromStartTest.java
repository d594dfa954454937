package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.news.feed.NewsFeedFragment;
import app.news.feed.NewsFeedScreen;
import app.news.feed.NewsItemScreen;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ui.dialog.TutorialDialog;
import de.talnolor.android.R;
import de.talnolor.utils.GraphicUtils;

/**
 * News from the started app: a news notification opens the news overview, which lists the channels that the
 * feed stand-in serves (the feed of a subscription that this device does not hold closes itself); a tapped
 * channel lists its items read from its feed, and a tapped item shows with its link.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsFromStartTest {

    private TalnolorApp activity;

    @Test
    public void channelsTheirItemsAndAnItemFromTheNotification() throws Exception {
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

        activity.onNewIntent(new Intent("de.talnolor.notification.NotificationAction.SHOW_RSS_NOTIFICATION").putExtra("sid", "service"));
        assertNotNull(await(() -> screen() instanceof NewsFeedFragment ? find(screen().requireView(), "Engineering works") : null));
        tap(find(screen().requireView(), "Service news"));
        tap(await(() -> screen() instanceof NewsFeedScreen ? find(screen().requireView(), "New timetable from Sunday") : null));
        assertNotNull(await(() -> screen() instanceof NewsItemScreen
                ? find(screen().requireView(), "Read more: http://127.0.0.1:18082/news/timetable") : null));
    }

    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
