/*
 * Lets a contact row's button listeners reach the ContactsAdapter that built the row.
 */
package app.emergency;

public class ContactItemCallback implements ContactItem.ContactItemListener {
    public final ContactsAdapter adapter;

    public ContactItemCallback(ContactsAdapter contactsAdapter) {
        this.adapter = contactsAdapter;
    }
}
