/*
 * Tracks the phone field for the form validity check, recording whether the number is non-empty
 * and whether it differs from the loaded contact, then recomputing canSave.
 */
package app.emergencycontact.edit;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class PhoneChangeObserver implements Observer
{
    public final EmergencyContactViewModel.FormValidityLiveData owner;
    private final EmergencyContactViewModel viewModel;

    public PhoneChangeObserver(
            EmergencyContactViewModel.FormValidityLiveData owner,
            EmergencyContactViewModel viewModel)
    {
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object o)
    {
        String phoneNumberContent = (String) o;
        owner.phoneValid = viewModel.isFilled(phoneNumberContent);
        EmergencyContact contact = viewModel.contact;
        // With no loaded contact every number counts as changed; otherwise the comparison is by
        // string content.
        owner.phoneChanged = contact == null || !contact.getPhoneNumber().equals(phoneNumberContent);
        owner.updateCanSave();
    }
}
