/*
 * Leaves the edit screen after the user confirms the unsaved-changes prompt, hiding it through the
 * fragment's navigator without calling save, so the edits are dropped.
 */
package app.emergencycontact.edit;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class ScreenBackListener implements DialogInterface.OnClickListener
{
    public final EmergencyContactEditFragment fragment;

    public ScreenBackListener(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        ((ScreenNavigation) fragment.getViewNavigator()).hide();
    }
}
