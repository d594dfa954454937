/*
 * Feeds the emergency contact list shown by GetHelpActivity. Each row gets the contact's icon and
 * name, a call button, and an SMS button that is enabled only when the adapter's smsEnabled flag
 * is set. ContactsObserver and SmsEnabledObserver set the contacts list and smsEnabled from
 * outside, then rebind every row.
 */
package app.emergency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.ItemList;
import app.view.adapter.SingleLayoutAdapter;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

public class ContactsAdapter extends SingleLayoutAdapter {
    public ItemList<EmergencyContact> contacts;
    public AdapterListener listener;
    /**
     * Starts false, so SMS buttons are disabled until SmsEnabledObserver reports true.
     */
    public boolean smsEnabled;

    public interface AdapterListener {
    }

    public ContactsAdapter() {
        super(R.layout.haf_view_get_help_contact);
    }

    @Override
    public int getItemCount() {
        ItemList<EmergencyContact> itemList = this.contacts;
        // Until the first contacts update arrives the list is null, so the row count is zero.
        if (itemList == null) {
            return 0;
        }
        return itemList.size();
    }

    @Override
    public void bindView(View view, int position) {
        // A fresh ContactItem and fresh listeners are built on each bind, so a rebind picks up the
        // current smsEnabled value.
        ContactItem contactItem = new ContactItem(this.contacts.items.get(position));
        contactItem.smsEnabled = this.smsEnabled;
        contactItem.listener = new ContactItemCallback(this);
        ((ImageView) view.findViewById(de.talnolor.common.R.id.emergency_contact_icon)).setImageDrawable(contactItem.contact.getDrawable());
        ((TextView) view.findViewById(de.talnolor.common.R.id.emergency_contact_name)).setText(contactItem.contact.getName());
        View smsButton = view.findViewById(de.talnolor.common.R.id.emergency_contact_button_sms);
        smsButton.setEnabled(contactItem.smsEnabled);
        smsButton.setOnClickListener(new SmsButtonListener(contactItem));
        // The SMS icon gets the same enabled state as its button.
        view.findViewById(de.talnolor.common.R.id.emergency_contact_icon_sms).setEnabled(contactItem.smsEnabled);
        view.findViewById(de.talnolor.common.R.id.emergency_contact_button_call).setOnClickListener(new CallButtonListener(contactItem));
    }
}
