/*
 * Tracks the photo for the form validity check, recording whether a drawable is set and whether it
 * differs from the loaded contact, then recomputing canSave.
 */
package app.emergencycontact.edit;

import android.graphics.drawable.Drawable;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.lifecycle.Observer;

public class PhotoChangeObserver implements Observer
{
    public final EmergencyContactViewModel.FormValidityLiveData owner;
    private final EmergencyContactViewModel viewModel;

    public PhotoChangeObserver(
            EmergencyContactViewModel.FormValidityLiveData owner,
            EmergencyContactViewModel viewModel)
    {
        this.owner = owner;
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object o)
    {
        Drawable photoContent = (Drawable) o;
        owner.photoSet = photoContent != null;
        EmergencyContact contact = viewModel.contact;
        // The photo comparison is by reference, so any different Drawable object counts as a
        // change even if it shows the same image.
        owner.photoChanged = contact == null || contact.getDrawable() != photoContent;
        owner.updateCanSave();
    }
}
