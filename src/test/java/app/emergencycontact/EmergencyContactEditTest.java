package app.emergencycontact;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.screen.SettingsPushTest;

import de.talnolor.app.menu.navigationactions.EmergencyContacts;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.ErasableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Emergency contacts in the started app: the list's add button opens the contact editor, which
 * keeps saving off while the name is empty; a named contact is saved and listed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmergencyContactEditTest {

    @Test
    public void contactAddedThroughTheEditor() throws Exception {
        TalnolorApp activity = SettingsPushTest.startPastTheTutorial();
        activity.navigation.pushScreen(EmergencyContacts.INSTANCE);
        View add = SettingsPushTest.await(() -> shown(activity.findViewById(R.id.emergency_contact_fab_add)));
        add.performClick();
        ErasableEditText name = SettingsPushTest.await(() -> shown(activity.findViewById(R.id.emergency_contact_input_name)));
        ErasableEditText phone = activity.findViewById(R.id.emergency_contact_input_phonenumber);
        View save = activity.findViewById(R.id.emergency_contact_button_save);

        phone.editText.setText("0123");
        ShadowLooper.idleMainLooper();
        assertFalse(save.isEnabled());
        name.editText.setText("Grandpa");
        ShadowLooper.idleMainLooper();
        assertTrue(save.isEnabled());
        save.performClick();
        assertNotNull(SettingsPushTest.await(() -> SettingsPushTest.find(activity.findViewById(R.id.emergency_contact_list), "Grandpa")));
    }

    private static <T extends View> T shown(T view) {
        return view != null && view.isShown() ? view : null;
    }
}
