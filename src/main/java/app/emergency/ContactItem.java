/*
 * Pairs one stored emergency contact with the SMS state and callback that ContactsAdapter sets
 * when it binds a row.
 */
package app.emergency;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class ContactItem {
    public ContactItemListener listener;
    public EmergencyContact contact;
    public boolean smsEnabled;

    public ContactItem(EmergencyContact emergencyContact) {
        this.contact = emergencyContact;
    }

    public interface ContactItemListener {
    }
}
