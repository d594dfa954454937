/*
 * Mirrors the form's can-save state onto the fragment's back callback, so the leave-without-saving
 * prompt is intercepting back presses only while there are savable edits.
 */
package app.emergencycontact.edit;

import androidx.lifecycle.Observer;

public final class BackEnabledObserver implements Observer
{
    public final EmergencyContactEditFragment fragment;

    public BackEnabledObserver(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t)
    {
        Boolean enabled = (Boolean) t;
        // A null value counts as false, which leaves the callback disabled.
        fragment.backCallback.setEnabled(enabled != null && enabled);
    }
}
