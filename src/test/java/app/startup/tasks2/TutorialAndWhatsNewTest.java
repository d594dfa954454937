/*
 * Runs TutorialTask and then WhatsNewTask twice on one activity, all recording hand-ons in the
 * shared list. The tutorial dialog's title view must show the first entry of the titles array, and
 * dismissing the dialog hands on. The first what's-new run shows a dialog whose web view loaded a
 * local page. The second run shows no new dialog but still hands on, giving three entries in all.
 */
package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.StartupTask;
import app.storage.StorageFactory;
import app.ui.dialog.TutorialDialog;

import de.talnolor.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Start: the tutorial shows on the first start, the what's-new page once on a start after an update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutorialAndWhatsNewTest {

    /**
     * An instance field: JUnit builds a new test object per test method, so the list starts empty
     * each time.
     */
    private final List<StartupTask[]> continued = new ArrayList<>();

    /**
     * Wires the activity and the shared handler, runs the task, idles the main looper so its
     * dialog or hand-on has happened, and returns the same task with its own type.
     */
    private <T extends StartupTask> T started(T task, AppCompatActivity activity) {
        task.activityRef = new WeakReference<>(activity);
        task.handler = continued::add;
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        return task;
    }

    @Test
    public void tutorialThenWhatsNewOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        started(new TutorialTask(null, true), activity);
        TutorialDialog tutorial = (TutorialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getResources().getStringArray(R.array.haf_tutorial_titles)[0],
                ((TextView) tutorial.findViewById(R.id.text_tutorial_title)).getText().toString());
        tutorial.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the tutorial is what hands on; before that the list was empty.
        assertEquals(1, continued.size());

        started(new WhatsNewTask(null, false), activity);
        Dialog whatsNew = ShadowDialog.getLatestDialog();
        assertNotSame(tutorial, whatsNew);
        // The web view is found by searching the dialog's decor view; Robolectric's shadow records
        // the last URL it was asked to load.
        assertEquals("http://127.0.0.1:8099/whatsnew.html", shadowOf(findWebView(whatsNew.getWindow().getDecorView())).getLastLoadedUrl());
        whatsNew.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        started(new WhatsNewTask(null, false), activity);
        // Still the first what's-new dialog, so the second run showed nothing new.
        assertSame(whatsNew, ShadowDialog.getLatestDialog());
        // Three hand-ons: the tutorial, the first what's-new run and the second one.
        assertEquals(3, continued.size());
    }

    /**
     * Depth-first search of the view tree: returns the view itself if it is a WebView, otherwise
     * the first match among a group's children in order, or null when the tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
