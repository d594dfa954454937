/*
 * Handles a tap on a contact's call button. It goes from the ContactItem to its
 * ContactItemCallback, then to the ContactsAdapter and its EmergencyActionHandler, and asks the
 * platform to open a phone app with the contact's number.
 */
package app.emergency;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public final class CallButtonListener implements View.OnClickListener {
    public final ContactItem contactItem;

    public CallButtonListener(ContactItem contactItem) {
        this.contactItem = contactItem;
    }

    @Override
    public final void onClick(View view) {
        ContactItem item = this.contactItem;
        ContactItem.ContactItemListener contactItemListener = item.listener;
        // If the listener at either step is null, the click ends silently. The casts expect the
        // exact types that bindView and GetHelpActivity.onCreate set.
        if (contactItemListener != null) {
            String phoneNumber = item.contact.getPhoneNumber();
            ContactItemCallback contactItemCallback = (ContactItemCallback) contactItemListener;
            ContactsAdapter contactsAdapter = contactItemCallback.adapter;
            ContactsAdapter.AdapterListener adapterListener = contactsAdapter.listener;
            if (adapterListener != null) {
                EmergencyActionHandler emergencyActionHandler = (EmergencyActionHandler) adapterListener;
                // A false return means no app took the number, so a dialog says so.
                if (!AppUtils.openPhoneApp(emergencyActionHandler.activity, phoneNumber)) {
                    emergencyActionHandler.showMessageDialog(R.string.haf_emergency_no_phone_app);
                }
            }
        }
    }
}
