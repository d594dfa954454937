/*
 * Holds one contact read by ContactLookup.readContact; only the id is final, and photo and postal
 * address are null when not requested or not found.
 */
package app.contacts;

import android.graphics.Bitmap;

public class ContactEntry {

    public final long contactId;

    public String name;
    public String postalAddress;
    public Bitmap photo;

    public ContactEntry(long contactId, String name, String postalAddress, Bitmap photo) {
        this.contactId = contactId;
        this.name = name;
        this.postalAddress = postalAddress;
        this.photo = photo;
    }

}
