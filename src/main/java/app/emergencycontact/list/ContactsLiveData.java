/*
 * Exposes the repository's contact list together with a derived boolean. contactLimitReached maps
 * each list through ContactLimitFunction, so it is true while another contact may be added and
 * updates with every new list.
 */
package app.emergencycontact.list;

import androidx.lifecycle.LiveData;

import app.display.ItemList;

import app.emergencycontact.data.ContactsRepository;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class ContactsLiveData {
    public LiveData<Boolean> contactLimitReached;
    public LiveData<ItemList<EmergencyContact>> contacts;
    public ContactsRepository repository;

    public ContactsLiveData(ContactsRepository contactsRepository) {
        this.repository = contactsRepository;
        LiveData<ItemList<EmergencyContact>> contacts2 = contactsRepository.getContacts();
        this.contacts = contacts2;
        this.contactLimitReached = app.coroutine.util.CoroutineUtils.map(contacts2, new ContactLimitFunction(this));
    }
}
