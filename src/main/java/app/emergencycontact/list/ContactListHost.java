/*
 * Holds the fragment so that row click listeners can reach its editor actions.
 */
package app.emergencycontact.list;

public final class ContactListHost {
    public final ContactsFragment fragment;

    public ContactListHost(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }
}
