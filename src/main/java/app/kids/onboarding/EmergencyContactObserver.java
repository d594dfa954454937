/*
 * Feeds the stored emergency contacts into the contacts page's view model, so the onboarding form
 * works on a single contact.
 */
package app.kids.onboarding;

import app.display.ItemList;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class EmergencyContactObserver implements Observer {

    public final ContactsPage page;

    public EmergencyContactObserver(ContactsPage page) {
        this.page = page;
    }

    @Override
    public final void onChanged(Object obj) {
        final ContactsPage a = this.page;
        final ItemList items = (ItemList)obj;
        Objects.requireNonNull(a);
        // A null or empty list calls loadContact with null; otherwise only the first item, at
        // index 0, is loaded and any later ones are ignored.
        if(items != null && items.size() > 0) {
            a.contactsModel.getViewModel().loadContact((EmergencyContact) items.get(0));
        } else {
            a.contactsModel.getViewModel().loadContact(null);
        }
    }
}
