/*
 * Click handler for the add button. It opens the contact editor with a null contact, whereas row
 * clicks pass the tapped contact.
 */
package app.emergencycontact.list;

import android.view.View;

public final class AddContactClickListener implements View.OnClickListener {
    public final ContactsFragment fragment;

    public AddContactClickListener(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.actions.showContactEditor(null);
    }
}
