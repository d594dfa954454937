/*
 * Holds the state of the contact form as LiveData and writes it back to the repository.
 * loadContact fills the fields from a copy of a stored contact or with empty defaults for a new
 * one, the views edit the fields, and save inserts or updates through the repository's executor.
 * Two derived values exist: canSave, which also requires a change against the loaded contact, and
 * saveEnabled, exposed through getEnabledLiveData, which only requires all fields to be filled.
 */
package app.emergencycontact.edit;

import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.binding.StringResource;
import app.emergencycontact.ContactNavigator;
import app.emergencycontact.data.ContactsRepository;
import app.kids.onboarding.EnabledState;

import de.talnolor.common.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class EmergencyContactViewModel implements EnabledState
{

    public final MutableLiveData<StringResource> contactTitle = new MutableLiveData<>();

    public final MutableLiveData<String> nameLiveData = new MutableLiveData<>();

    public final MutableLiveData<String> phoneLiveData = new MutableLiveData<>();

    public final MutableLiveData<Drawable> photoLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> isEditing = new MutableLiveData<>(Boolean.FALSE);

    /**
     * Validity plus change detection; see FormValidityLiveData.
     */
    public final LiveData<Boolean> canSave = new FormValidityLiveData();

    /**
     * Recomputed by refreshSaveEnabled whenever name, phone or photo changes, as long as something
     * observes it.
     */
    public final MediatorLiveData<Boolean> saveEnabled = new MediatorLiveData<>();

    /*
     * Data
     */
    public final ContactsRepository repository;

    /*
     * Navigation
     */
    public final ContactNavigator navigation;

    /*
     * The selected contact
     */
    public EmergencyContact contact;

    public EmergencyContactViewModel(ContactsRepository repository, ContactNavigator navigation)
    {
        this.repository = repository;
        this.navigation = navigation;
        saveEnabled.addSource(nameLiveData, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                refreshSaveEnabled(EmergencyContactViewModel.this);
            }
        });
        saveEnabled.addSource(phoneLiveData, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                refreshSaveEnabled(EmergencyContactViewModel.this);
            }
        });
        saveEnabled.addSource(photoLiveData, new Observer()
        {
            @Override
            public void onChanged(Object o)
            {
                refreshSaveEnabled(EmergencyContactViewModel.this);
            }
        });
    }

    public static void refreshSaveEnabled(EmergencyContactViewModel viewModel)
    {
        // True only if name and phone are non-empty and a photo is present; for example an empty
        // name with phone 123 and a photo gives false. postValue delivers the result later on the
        // main thread.
        viewModel.saveEnabled.postValue(viewModel.isFilled(viewModel.nameLiveData.getValue())
                                && viewModel.isFilled(viewModel.phoneLiveData.getValue())
                                && viewModel.photoLiveData.getValue() != null);
    }

    @Override
    public LiveData<Boolean> getEnabledLiveData()
    {
        return saveEnabled;
    }

    public final boolean isFilled(String value)
    {
        return value != null && value.length() > 0;
    }

    /**
     * Inserts a new contact when none was loaded, otherwise updates the loaded copy in place; both
     * run asynchronously on the repository's executor.
     */
    public void save()
    {
        if (contact == null)
        {
            EmergencyContact[] contacts = {
                    new EmergencyContact(
                            nameLiveData.getValue(),
                            phoneLiveData.getValue(),
                            photoLiveData.getValue())};
            repository.executor.execute(repository.new InsertContactsTask(contacts));
        }
        else
        {
            contact.setName(nameLiveData.getValue());
            contact.setPhoneNumber(phoneLiveData.getValue());
            contact.setDrawable(photoLiveData.getValue());
            EmergencyContact[] contacts = {contact};
            repository.executor.execute(repository.new UpdateContactsTask(contacts));
        }
    }

    public void loadContact(EmergencyContact contact)
    {
        // The contact field is assigned before any value is posted, so the change observers
        // compare the new field values against this contact.
        if (contact != null)
        {
            // Editing works on a copy, so unsaved changes do not touch the original object passed
            // in.
            this.contact = new EmergencyContact(contact);
            this.contactTitle.postValue(
                    new StringResource(R.string.emergency_title_editscreen_edit));
            // postValue applies these later on the main thread, so the fields are not yet filled
            // when this method returns.
            this.nameLiveData.postValue(this.contact.getName());
            this.phoneLiveData.postValue(this.contact.getPhoneNumber());
            this.photoLiveData.postValue(this.contact.getDrawable());
            this.isEditing.postValue(Boolean.TRUE);
        }
        else
        {
            this.contact = null;
            this.contactTitle.postValue(
                    new StringResource(R.string.emergency_title_editscreen_new));
            // These fields use setValue, which takes effect at once and must be called on the main
            // thread.
            this.nameLiveData.setValue("");
            this.phoneLiveData.setValue("");
            this.photoLiveData
                    .setValue(navigation.context.getDrawable(de.talnolor.android.R.drawable.haf_onboarding_contact));
            this.isEditing.postValue(Boolean.FALSE);
        }
    }

    /**
     * Computes whether the form may be saved: every field present and at least one differing from
     * the loaded contact. For example, loading contact Ann leaves all changed flags false and the
     * value false; typing Anna sets nameChanged and the value turns true. For a new contact every
     * changed flag is true, so only validity counts.
     */
    public class FormValidityLiveData extends MediatorLiveData<Boolean>
    {

        public boolean nameValid;
        public boolean nameChanged;
        public boolean phoneValid;
        public boolean phoneChanged;
        public boolean photoSet;
        public boolean photoChanged;

        FormValidityLiveData()
        {
            this.addSource(nameLiveData, new NameChangeObserver(this, EmergencyContactViewModel.this));
            this.addSource(phoneLiveData, new PhoneChangeObserver(this, EmergencyContactViewModel.this));
            this.addSource(photoLiveData, new PhotoChangeObserver(this, EmergencyContactViewModel.this));
        }

        public void updateCanSave()
        {
            // setValue runs synchronously, so each field observer sees the result updated before
            // it returns.
            setValue(nameValid && phoneValid && photoSet && (nameChanged || phoneChanged || photoChanged));
        }
    }
}
