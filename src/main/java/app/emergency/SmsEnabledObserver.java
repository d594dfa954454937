package app.emergency;

import androidx.lifecycle.Observer;

/**
 * Pushes the SMS flag into the adapter. The flag is copied into each row only when it is bound.
 */
public class SmsEnabledObserver implements Observer<Boolean> {
    public final GetHelpActivity activity;

    public SmsEnabledObserver(GetHelpActivity getHelpActivity) {
        this.activity = getHelpActivity;
    }

    @Override
    public void onChanged(Boolean bool) {
        ContactsAdapter contactsAdapter = this.activity.adapter;
        boolean z = true;
        // A null value counts as disabled.
        if (bool == null || !bool.booleanValue()) {
            z = false;
        }
        contactsAdapter.smsEnabled = z;
        // A full rebind is required because each row reads smsEnabled only in bindView.
        contactsAdapter.notifyDataSetChanged();
    }
}
