/*
 * Applies each new contact list from LiveData to the fragment's adapter. It computes a DiffUtil
 * result so that only changed rows are redrawn, and it ignores null values.
 */
package app.emergencycontact.list;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.display.ItemList;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;

public final class ContactListObserver implements Observer {
    public final ContactsFragment fragment;

    public ContactListObserver(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        ContactsFragment contactsFragment = this.fragment;
        ItemList itemList = (ItemList) obj;
        if (itemList != null) {
            ContactListAdapter contactListAdapter = contactsFragment.adapter;
            synchronized (contactListAdapter) {
                ArrayList<EmergencyContact> arrayList = new ArrayList<>();
                for (int i = 0; i < itemList.size(); i++) {
                    arrayList.add((EmergencyContact) itemList.get(i));
                }
                // The diff must be computed before clearing, because the callback reads the
                // adapter's own list as the old list; clearing first would make every contact look
                // newly inserted. Updates are dispatched after refilling, so the adapter already
                // holds the new items when it is notified.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ContactDiffCallback(contactListAdapter.contacts, arrayList), true);
                contactListAdapter.contacts.clear();
                contactListAdapter.contacts.addAll(arrayList);
                diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(contactListAdapter));
            }
        }
    }
}
