/*
 * Calls MapHintWorker.handle once for a BACKGROUND_TASK hint while the device has no active
 * network. The MapHintNotification subclass records show and hide calls instead of displaying
 * anything, and the hint's runnable records "run" in the same list, so one list shows the order of
 * all three. The expected "[show Loading, hide]" means the notice is shown with the hint's text,
 * the runnable is skipped, and the notice is hidden again.
 */
package app.map.overlay2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.map.ui.MapHintNotification;
import de.talnolor.data.TalnolorDataTypes;

/**
 * A map screen's background task (MapHintManager's worker) shows its loading notice while it runs; on a
 * device without a network the task is not run, and its notice goes again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapHintWorkerTest {

    @Test
    public void offlineTheLoadingNoticeIsHiddenAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the active network info to null makes the connectivity service report no active
        // network, which is the offline case under test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> notices = new ArrayList<>();
        MapHintNotification notification = new MapHintNotification(app, null, TalnolorDataTypes.MapHintType.BACKGROUND_TASK) {
            @Override
            public void show(CharSequence text) {
                notices.add("show " + text);
            }

            @Override
            public void hide() {
                notices.add("hide");
            }
        };
        MapHintWorker worker = new MapHintWorker(app, TalnolorDataTypes.MapHintType.BACKGROUND_TASK, new LinkedBlockingQueue<>(), notification);

        worker.handle(new HintWithRunnable(TalnolorDataTypes.MapHintType.BACKGROUND_TASK, "Loading", () -> notices.add("run")));

        assertEquals("[show Loading, hide]", notices.toString());
    }
}
