/*
 * Handles a tap on a contact's SMS button. It reaches the activity through the same chain of
 * listeners as the call button, then opens an SMS app addressed to the contact with the current
 * help message as the body.
 */
package app.emergency;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public final class SmsButtonListener implements View.OnClickListener {
    public final ContactItem contactItem;

    public SmsButtonListener(ContactItem contactItem) {
        this.contactItem = contactItem;
    }

    @Override
    public final void onClick(View view) {
        ContactItem item = this.contactItem;
        ContactItem.ContactItemListener contactItemListener = item.listener;
        // If the listener at either step is null, the click ends silently, and the casts expect
        // the types set in bindView and onCreate.
        if (contactItemListener != null) {
            String phoneNumber = item.contact.getPhoneNumber();
            ContactItemCallback contactItemCallback = (ContactItemCallback) contactItemListener;
            ContactsAdapter contactsAdapter = contactItemCallback.adapter;
            ContactsAdapter.AdapterListener adapterListener = contactsAdapter.listener;
            if (adapterListener != null) {
                EmergencyActionHandler emergencyActionHandler = (EmergencyActionHandler) adapterListener;
                GetHelpViewModel getHelpViewModel = emergencyActionHandler.activity.viewModel;
                // The body is the plain-text form of messageText, so any HTML styling is lost;
                // before any text exists it is empty.
                String message = getHelpViewModel.messageText.getValue() != null
                        ? getHelpViewModel.messageText.getValue().toString()
                        : "";
                // A false return shows the no-SMS-app dialog.
                if (!AppUtils.openSmsApp(emergencyActionHandler.activity, message, phoneNumber)) {
                    emergencyActionHandler.showMessageDialog(R.string.haf_emergency_no_sms_app);
                }
            }
        }
    }
}
