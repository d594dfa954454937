/*
 * Runs a prepared Room query on the DAO's database and maps each result row to an
 * EmergencyContact, returning all of them as an ArrayList from call. Column positions are looked
 * up by name once per call. The cursor is closed whether mapping finishes or throws.
 */
package app.emergencycontact.dao;

import android.database.Cursor;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

public class EmergencyContactLoader implements Callable {
    public final EmergencyContactDaoImpl dao;
    public final RoomSQLiteQuery query;

    public EmergencyContactLoader(EmergencyContactDaoImpl emergencyContactDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = emergencyContactDaoImpl;
        this.query = roomSQLiteQuery;
    }

    /**
     * The query is released only when the loader is garbage collected, so call may be invoked more
     * than once until then.
     */
    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public Object call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // getColumnIndexOrThrow fails if the result lacks any of these four columns, so the
            // query must select all of them.
            int uidIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            int phoneNumberIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "phone_number");
            int nameIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int bitmapStorageIdIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "bitmap_storage_id");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes name, phone number and bitmap id in that order; uid is not
                // a constructor argument and is set afterwards.
                EmergencyContact emergencyContact = new EmergencyContact(cursor.getString(nameIndex), cursor.getString(phoneNumberIndex), cursor.getInt(bitmapStorageIdIndex));
                emergencyContact.setUid(cursor.getInt(uidIndex));
                arrayList.add(emergencyContact);
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
