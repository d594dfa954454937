/*
 * Click handler for the emergency contact photo: it opens a bottom sheet with the contact image
 * menu, whose items are handled by an ImageMenuListener of the page's EmergencyContactScreen bound
 * to the host fragment.
 */
package app.kids.onboarding;

import android.view.View;

import app.emergencycontact.EmergencyContactScreen;

import de.talnolor.android.R;
import de.talnolor.app.menu.TalnolorBottomSheetMenu;

import app.ui.base.ScreenFragment;

import androidx.fragment.app.FragmentManager;

public final class ContactPhotoClickListener implements View.OnClickListener {

    public final ContactsPage page;

    public ContactPhotoClickListener(ContactsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
            final ContactsPage page = this.page;
            EmergencyContactScreen photoMenu = page.photoMenu;
            FragmentManager supportFragmentManager = page.host.getParentFragmentManager();
            ScreenFragment screenFragment = page.host;
            // That screen was built with the page's own ContactsHolder, so a picked image goes to
            // the same model the page binds its photo view to.
            new TalnolorBottomSheetMenu(R.menu.haf_emergency_contacts_edit_contact_image_menu,
                photoMenu.new ImageMenuListener(screenFragment)).show(supportFragmentManager, "editContactIconMenu");
    }
}
