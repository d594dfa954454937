/*
 * Saves the form and closes the edit screen in one tap, using the save controller and navigator
 * held by the host screen.
 */
package app.emergencycontact.edit;

import android.view.View;

public class ContactSaveClickListener implements View.OnClickListener
{
    public final EmergencyContactEditFragment fragment;

    public ContactSaveClickListener(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.host.saveController.getViewModel().save();
        // Hiding follows the save call immediately, without waiting for the save work to finish.
        fragment.host.navigator.hide();
    }
}
