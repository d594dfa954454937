/*
 * Copies the view model's SMS flag into the adapter and rebinds every row, so SMS buttons turn on
 * once a message is ready. A null value counts as disabled.
 */
package app.emergency;

import androidx.lifecycle.Observer;

public class SmsEnabledObserver implements Observer<Boolean> {
    public final GetHelpActivity activity;

    public SmsEnabledObserver(GetHelpActivity getHelpActivity) {
        this.activity = getHelpActivity;
    }

    @Override
    public void onChanged(Boolean smsEnabled) {
        ContactsAdapter contactsAdapter = this.activity.adapter;
        boolean enabled = true;
        if (smsEnabled == null || !smsEnabled.booleanValue()) {
            enabled = false;
        }
        contactsAdapter.smsEnabled = enabled;
        contactsAdapter.notifyDataSetChanged();
    }
}
