/*
 * Reads contacts through the context's ContentResolver. queryContacts yields a cursor of contact
 * id and display name rows, and readContact turns the current row into a ContactEntry, optionally
 * calling getPostalAddress and loadPhoto for that id. getPostalAddress and queryContacts return
 * null on any exception instead of throwing.
 */
package app.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import app.coroutine.util.CoroutineUtils;
import app.permission.ContactsPermissionChecker;

import java.io.IOException;
import java.io.InputStream;

public class ContactLookup {

    public final Context context;
    public final ContactsPermissionChecker contactHelper;

    public ContactLookup(Context context) {
        this.context = context;
        this.contactHelper = new ContactsPermissionChecker(context);
    }


    /**
     * Takes the first StructuredPostal row for the contact in display-name order, so only one of
     * several addresses is returned; no rows, a null cursor or any exception give null.
     */
    public String getPostalAddress(long contactId) {
        try {
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS},
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID+"="+contactId,
                    null,ContactsContract.Contacts.DISPLAY_NAME);
            try {
                if(cursor!=null){
                    if(cursor.moveToFirst()) {
                        return CoroutineUtils.getString(cursor, ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, null);
                    }
                }
            } finally {
                // Runs on the early return too, so the cursor is closed on every path.
                if(cursor!=null)
                    cursor.close();
            }
        } catch(Exception e) {}
        return null;
    }

    /**
     * Null when the contact has no photo or BitmapFactory cannot decode the data; the stream is
     * closed either way, and close errors are ignored.
     */
    public Bitmap loadPhoto(long contactId) {
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            try { input.close(); } catch (IOException e) {}
        }
    }

    /**
     * Reads the cursor's current row, so the caller must position it first; null when the
     * CONTACT_ID column is absent or the name is null.
     */
    public final ContactEntry readContact(Cursor cursor, boolean loadPhoto, boolean loadPostalAddress) {
        Long contactId = null;
        int contactIdIdx = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
        if(contactIdIdx!=-1){contactId = cursor.getLong(contactIdIdx);}
        if(contactId==null) return null;
        String name = CoroutineUtils.getString(cursor, ContactsContract.Contacts.DISPLAY_NAME,null);
        if(name==null) return null;

        String postalAddress = loadPostalAddress ? getPostalAddress(contactId) : null;
        Bitmap photo = loadPhoto ? loadPhoto(contactId) : null;
        return new ContactEntry(contactId, name, postalAddress, photo);
    }

    /**
     * Sorted by display name; the caller must close the returned cursor, and any exception gives
     * null.
     */
    public final Cursor queryContacts(String query, String... queryParameters) {
        try {
            return context.getContentResolver().query(
                    ContactsContract.Data.CONTENT_URI,
                    new String[] { ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME }, query, queryParameters,
                    ContactsContract.Contacts.DISPLAY_NAME);
        } catch(Exception e) {
            return null;
        }
    }



}
