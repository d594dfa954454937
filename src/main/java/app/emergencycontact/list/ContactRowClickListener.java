/*
 * Opens the contact editor for the contact bound to a row when that row is tapped.
 */
package app.emergencycontact.list;

import android.view.View;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public final class ContactRowClickListener implements View.OnClickListener {
    public final ContactListAdapter adapter;
    public final EmergencyContact contact;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ContactListAdapter contactListAdapter = this.adapter;
        // The contact was captured when the row was bound; it is not looked up by position at
        // click time.
        EmergencyContact emergencyContact = this.contact;
        ContactListHost contactListHost = contactListAdapter.host;
        // The host is set in ContactsFragment.onCreateView, and while it is still null a tap does
        // nothing.
        if (contactListHost != null) {
            ContactsFragment contactsFragment = contactListHost.fragment;
            contactsFragment.actions.showContactEditor(emergencyContact);
        }
    }

    public ContactRowClickListener(ContactListAdapter contactListAdapter, EmergencyContact emergencyContact) {
        this.adapter = contactListAdapter;
        this.contact = emergencyContact;
    }
}
