/*
 * Checks the path from a tapped web link to the loaded page. A WebUrlSpan click starts an intent,
 * and WebViewActivity, built from that same intent, must load the decoded URL.
 */
package de.talnolor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.display.WebUrlSpan;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Web pages: a web link tapped in a text opens WebViewActivity, which loads the page the link names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Test
    public void linkOpensItsPage() {
        // setup() runs the activity through create, start and resume, so it can start other
        // activities.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        // The target address is passed percent-encoded in the url parameter; the assertion below
        // expects it decoded.
        new WebUrlSpan("talnolor://web?url=http%3A%2F%2F127.0.0.1%3A8099%2Fhelp.html").onClick(new TextView(activity));
        // Takes the intent that the span's click recorded on the shadow activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // Building the activity from the recorded intent lets it read the extras the span put
        // there.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1:8099/help.html", shadowOf(page.webView).getLastLoadedUrl());
    }
}
