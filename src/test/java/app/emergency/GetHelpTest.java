package app.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.emergencycontact.data.ContactsRepository;
import app.navigation.TalnolorConfig;
import app.screen.SettingsPushTest;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.app.menu.navigationactions.KidsConnection;
import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.main.AppStartTest;
import de.talnolor.main.TalnolorApp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;


/**
 * Get help, from the app's menu: the screen takes the device's last position, names the stop nearest to it through the
 * HCI stand-in, and a contact's SMS button opens the messaging app on that contact's number with
 * the help message naming the stop.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GetHelpTest {

    @Test
    public void smsToAContactCarriesThePosition() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.appContext = new StorageFactory(app);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppStartTest.positionAt(52.5200, 13.4050);
        // the contacts of this test's app only, not those of an app that an earlier test started
        ContactsRepository.instance = null;
        EmergencyContactDatabase.instance = null;
        ContactsRepository repository = ContactsRepository.getInstance(app);
        repository.executor.execute(repository.new InsertContactsTask(new EmergencyContact[]{new EmergencyContact("Mum", "0123", 0)}));

        // The app's menu offers help (EMERGENCY_IN_MENU) on the kids' dial; its item starts the help screen
        TalnolorConfig.instance.store.properties.setProperty("EMERGENCY_IN_MENU", "1");
        TalnolorApp main = SettingsPushTest.startPastTheTutorial();
        main.navigation.pushScreen(KidsConnection.INSTANCE);
        ArrayList<View> item = new ArrayList<>();
        SettingsPushTest.await(() -> {
            main.getWindow().getDecorView().findViewsWithText(item, app.getString(R.string.haf_emergency_get_help), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            return item.isEmpty() ? null : item;
        });
        item.get(0).performClick();
        Intent help = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(GetHelpActivity.class.getName(), help.getComponent().getClassName());
        GetHelpActivity activity = Robolectric.buildActivity(GetHelpActivity.class, help).setup().get();
        RecyclerView list = activity.findViewById(R.id.emergency_contact_list);
        for (int i = 0; i < 200 && !(activity.adapter.smsEnabled && list.getChildCount() == 1); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        String message = ((TextView) activity.findViewById(R.id.emergency_text_message)).getText().toString();
        assertTrue(message, message.contains("Central Station"));

        list.getChildAt(0).findViewById(R.id.emergency_contact_button_sms).performClick();
        Intent sms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:0123", sms.getDataString());
        assertEquals(message, sms.getStringExtra("sms_body"));
    }
}
