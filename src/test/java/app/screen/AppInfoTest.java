/*
 * Adds AppInfoFragment to a bare activity after the static setup and checks one label of its info
 * table. It then clicks the legal entry and reads the licence AlertDialog that Robolectric
 * recorded as the latest dialog.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** App info: the screen lists the app's system info, and its legal information opens the licence list from res/xml/open_source_licenses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoTest {

    @Test
    public void infoTableAndLicenceList() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Application app = activity.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);

        AppInfoFragment screen = new AppInfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        TableLayout table = screen.requireView().findViewById(R.id.table_app_info);
        // The row checked is the third from the end: with 5 rows that is index 2. With fewer than
        // three rows getChildAt gives null, and the next line throws a NullPointerException.
        TableRow first = (TableRow) table.getChildAt(table.getChildCount() - 3);
        assertEquals(app.getString(R.string.haf_info_version), ((TextView) first.findViewById(R.id.text_app_info_label)).getText().toString());

        screen.requireView().findViewById(R.id.text_app_info_legal).performClick();
        // The latest dialog is cast to android.app.AlertDialog, so a dialog of another class fails
        // with ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.haf_info_licence_info), shadowOf(dialog).getTitle().toString());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The full text is the failure message. Each entry reads name (version), newline, licence,
        // blank line, and AndroidX must come first.
        assertTrue(text, text.startsWith("AndroidX (1.6.1)\nApache License 2.0\n\n"));
        assertTrue(text, text.contains("Gson (2.10.1)\nApache License 2.0"));
    }
}
