package app.emergencycontact;

import android.content.Context;

import app.emergencycontact.data.ContactsRepository;
import app.emergencycontact.edit.EmergencyContactViewModel;
import app.emergencycontact.list.ContactsLiveData;

/**
 * The emergency contacts' data for one screen: the stored contacts (the list binds
 * contactsLiveData, made on first use) and the form of the contact being edited.
 */
public class ContactsHolder {

    public final ContactsRepository repository;
    public ContactsLiveData contactsLiveData;
    public EmergencyContactViewModel viewModel;

    public ContactsHolder(Context context) {
        repository = ContactsRepository.getInstance(context);
    }

    public EmergencyContactViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new EmergencyContactViewModel(repository, repository.drawableHelper);
        }
        return viewModel;
    }
}
