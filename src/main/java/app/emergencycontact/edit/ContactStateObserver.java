/*
 * Feeds the view model's title resource into the screen fragment whenever it changes, passing only
 * the resource id on to deferCall.
 */
package app.emergencycontact.edit;

import app.binding.StringResource;
import app.ui.base.ScreenFragment;

import androidx.lifecycle.Observer;

public final class ContactStateObserver implements Observer
{
    public final EmergencyContactEditFragment fragment;

    public ContactStateObserver(EmergencyContactEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object t)
    {
        ScreenFragment screen = fragment;
        StringResource title = (StringResource) t;
        // Null titles are skipped, so the screen keeps whatever title it last received.
        if (title != null)
        {
            screen.deferCall(title.resId);
        }
    }
}
