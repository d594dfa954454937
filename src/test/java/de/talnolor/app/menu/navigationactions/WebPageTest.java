/*
 * Checks that the traffic situation entry's screen loads its configured page. The test creates the
 * screen from the navigation action and attaches it to a live activity. After the main looper
 * runs, it checks the web view's last loaded URL and the screen title against the string resource.
 */
package de.talnolor.app.menu.navigationactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;
import app.ui.base.WebViewScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Web pages: the drawer's traffic situation entry opens a web view screen that loads the configured page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {

    @Test
    public void loadsTheConfiguredPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        // Config and storage are set up before createScreen, which may read them.
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        // The cast expects createScreen to return a WebViewScreen.
        WebViewScreen screen = (WebViewScreen) VaesttrafikTrafficSituation.INSTANCE.createScreen(activity);
        // commitNow attaches the fragment synchronously, so its views, including webView, exist
        // before the next step.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        // Runs the work posted to the main looper, which the load may be waiting in.
        ShadowLooper.idleMainLooper();

        assertEquals("http://127.0.0.1:8099/traffic-situation.html", shadowOf(screen.webView).getLastLoadedUrl());
        // The title must match the string resource read through the app's context.
        assertEquals(app.getString(de.talnolor.common.R.string.haf_vaesttrafik_nav_title_traffic_situation), screen.title);
    }
}
