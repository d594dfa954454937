/*
 * Receives each new contact list from the repository, stores it in the activity's adapter and
 * rebinds every row. A null list empties the screen because getItemCount then returns zero.
 */
package app.emergency;

import androidx.lifecycle.Observer;

import app.display.ItemList;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class ContactsObserver implements Observer<ItemList<EmergencyContact>> {
    public final GetHelpActivity activity;

    public ContactsObserver(GetHelpActivity getHelpActivity) {
        this.activity = getHelpActivity;
    }

    @Override
    public void onChanged(ItemList<EmergencyContact> itemList) {
        ContactsAdapter contactsAdapter = this.activity.adapter;
        contactsAdapter.contacts = itemList;
        contactsAdapter.notifyDataSetChanged();
    }
}
