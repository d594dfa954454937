/*
 * Tracks the name field for the form validity check, recording whether the name is non-empty and
 * whether it differs from the loaded contact, then recomputing canSave.
 */
package app.emergencycontact.edit;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class NameChangeObserver implements Observer
{
    public final EmergencyContactViewModel.FormValidityLiveData owner;
    private final EmergencyContactViewModel viewModel;

    public NameChangeObserver(
            EmergencyContactViewModel.FormValidityLiveData owner,
            EmergencyContactViewModel viewModel)
    {
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object o)
    {
        String nameContent = (String) o;
        owner.nameValid = viewModel.isFilled(nameContent);
        EmergencyContact contact = viewModel.contact;
        // With no loaded contact every name counts as changed; otherwise the comparison is by
        // string content.
        owner.nameChanged = contact == null || !contact.getName().equals(nameContent);
        owner.updateCanSave();
    }
}
