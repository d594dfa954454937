package app.startup.tasks2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.clientinfo.ClientInfo;
import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.startup.tasks.StartupTask;
import app.storage.StorageFactory;
import app.talnolor.util.AboDatabase;

import stubs.HciStandInServer;

/**
 * Server info at start: ServerInfoTask asks the server (for the configured info keys) without
 * holding startup up; when the server's answer says a newer app version is out, ClientUpdateTask
 * shows the version dialog and startup goes on only from its button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerInfoTaskTest {

    /**
     * Set only by the first test; stays null in the second, so stopServer has nothing to stop
     * there.
     */
    private HciStandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void newerVersionHoldsStartupForTheDialog() throws Exception {
        // a backend that knows of an app version after this one
        server = new HciStandInServer(new ByteArrayInputStream("client;99999999\n".getBytes(StandardCharsets.UTF_8)));
        // Port 18089 must match the URL_HCI_SERVER value set below, or the task's request goes
        // nowhere.
        server.start(18089);
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        TalnolorConfig.instance.store.properties.setProperty("URL_HCI_SERVER", "http://127.0.0.1:18089");
        // One info key is configured, so the task has something to ask the server for.
        TalnolorConfig.instance.store.properties.setProperty("SERVER_INFO_KEYS", "news_url");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<StartupTask[]> continued = new ArrayList<>();

        ServerInfoTask serverInfo = new ServerInfoTask(null);
        serverInfo.activityRef = new WeakReference<>(activity);
        serverInfo.handler = continued::add;
        serverInfo.run();
        // One hand-on right after run returns, with no looper idling, shows that ServerInfoTask
        // does not hold startup while the request is outstanding.
        assertEquals(1, continued.size());

        ClientUpdateTask clientUpdate = new ClientUpdateTask(null);
        clientUpdate.activityRef = new WeakReference<>(activity);
        clientUpdate.handler = continued::add;
        clientUpdate.run();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The count is still one while the dialog shows: ClientUpdateTask has not handed on yet.
        assertEquals(1, continued.size());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive click gives the second hand-on, so startup goes on only from the dialog's
        // button.
        assertEquals(2, continued.size());
    }

    @Test
    public void unsupportedVersionShowsTheDeniedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        // as stored from a server answer that no longer supports this app version
        AboDatabase.updateServerClientInfo(app, new ClientInfo(ClientInfo.VersionState.DENIED, null, null));
        // No server runs here; ClientUpdateTask works only from the client info stored just above.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        ClientUpdateTask clientUpdate = new ClientUpdateTask(null);
        clientUpdate.activityRef = new WeakReference<>(activity);
        clientUpdate.run();
        shadowOf(Looper.getMainLooper()).idle();
        // android.R.id.message is the id of the text view holding an AlertDialog's message.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(de.talnolor.android.R.string.haf_version_denied), message.getText().toString());
    }
}
