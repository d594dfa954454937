/*
 * Drives the emergency contacts screen of an app started past its tutorial through add, edit and
 * delete, waiting with SettingsPushTest.await for each view or row to appear. The looper is
 * paused, so text changes and clicks take effect only after ShadowLooper.idleMainLooper runs the
 * queued main-thread work. The helpers tap and shown turn found rows into click targets and
 * not-yet-visible views into null for await.
 */
package app.emergencycontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.screen.SettingsPushTest;

import de.talnolor.app.menu.navigationactions.EmergencyContacts;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;
import de.talnolor.ui.view.ErasableEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Emergency contacts in the started app: the list's add button opens the contact editor, which
 * keeps saving off while the name is empty; a named contact is saved and listed; tapped in the
 * list, it is edited, and deleted once the deletion is confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmergencyContactEditTest {

    @Test
    public void contactAddedThroughTheEditor() throws Exception {
        TalnolorApp activity = SettingsPushTest.startPastTheTutorial();
        activity.navigation.pushScreen(EmergencyContacts.INSTANCE);
        // shown returns null until the button is displayed, so await keeps waiting until the
        // contacts screen has been pushed.
        View add = SettingsPushTest.await(() -> shown(activity.findViewById(R.id.emergency_contact_fab_add)));
        add.performClick();
        ErasableEditText name = SettingsPushTest.await(() -> shown(activity.findViewById(R.id.emergency_contact_input_name)));
        ErasableEditText phone = activity.findViewById(R.id.emergency_contact_input_phonenumber);
        View save = activity.findViewById(R.id.emergency_contact_button_save);

        // The number is filled in first. Save still being disabled then shows that the empty name
        // alone blocks saving.
        phone.editText.setText("0123");
        ShadowLooper.idleMainLooper();
        assertFalse(save.isEnabled());
        name.editText.setText("Grandpa");
        ShadowLooper.idleMainLooper();
        assertTrue(save.isEnabled());
        save.performClick();
        // The row is looked up by its text, so the lookup succeeds only once the saved contact is
        // in the list.
        View row = SettingsPushTest.await(() -> SettingsPushTest.find(activity.findViewById(R.id.emergency_contact_list), "Grandpa"));
        assertNotNull(row);

        // A tap on the contact opens it in the editor; a new number is saved in its place
        tap(row);
        ErasableEditText edited = SettingsPushTest.await(() -> shown(activity.findViewById(R.id.emergency_contact_input_phonenumber)));
        // The name field holds the tapped contact's name, which shows the editor opened on that
        // contact and not on a blank one.
        assertEquals("Grandpa", ((ErasableEditText) activity.findViewById(R.id.emergency_contact_input_name)).editText.getText().toString());
        edited.editText.setText("0456");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.emergency_contact_button_save).performClick();
        View number = SettingsPushTest.await(() -> SettingsPushTest.find(activity.findViewById(R.id.emergency_contact_list), "0456"));
        assertNotNull(number);

        // Deleted from the editor, once confirmed
        tap(number);
        // The delete button is clicked once it is shown. Its confirmation dialog is answered
        // below, after the looper has run.
        SettingsPushTest.await(() -> shown((View) activity.findViewById(R.id.emergency_contact_button_delete))).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = SettingsPushTest.await(() -> shown(activity.findViewById(R.id.emergency_contact_list)));
        // The adapter counts zero only after the deletion has reached the list; until then await
        // gets null.
        assertNotNull(SettingsPushTest.await(() -> list.getAdapter().getItemCount() == 0 ? list : null));
    }

    /**
     * Climbs to the nearest clickable ancestor, because the view found by its text may be a child
     * of the clickable row. If no ancestor is clickable, it clicks the topmost view it reached.
     */
    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * A missing or hidden view becomes null, so the result can serve directly as an await
     * condition.
     */
    private static <T extends View> T shown(T view) {
        return view != null && view.isShown() ? view : null;
    }
}
