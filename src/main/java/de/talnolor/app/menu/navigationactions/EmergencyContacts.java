/*
 * Puts a new ContactsFragment on the bottom stack each time the action populates, under the
 * emergency_contacts tag and the settings icon.
 */
package de.talnolor.app.menu.navigationactions;

import androidx.fragment.app.FragmentActivity;

import app.emergencycontact.list.ContactsFragment;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

/**
 * Local navigation action for the emergency contacts screen.
 */
public final class EmergencyContacts extends DefaultStackNavigationAction {
    public static final EmergencyContacts INSTANCE = new EmergencyContacts();

    public EmergencyContacts() {
        super("emergency_contacts", R.string.haf_nav_title_helpers, de.talnolor.android.R.drawable.haf_menu_settings);
    }

    @Override
    public ScreenFragment createScreen(FragmentActivity activity) {
        // A fresh fragment is returned per call, so no screen state carries over between openings.
        return new ContactsFragment();
    }
}
