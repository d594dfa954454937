/*
 * Builds the three Room statement adapters for the emergency_contact table from a single
 * RoomDatabase: insert-or-replace, delete by uid and update by uid. In each adapter, createQuery
 * supplies the SQL and bind fills its placeholders from an EmergencyContact in column order. A
 * null phone number or name is bound as SQL NULL. EmergencyContactLoader reads the database field
 * to run its queries on the same database.
 */
package app.emergencycontact.dao;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class EmergencyContactDaoImpl implements EmergencyContactDao {
    /**
     * Public so that EmergencyContactLoader can query the same database these adapters write to.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<EmergencyContact> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<EmergencyContact> deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<EmergencyContact> updateAdapter;

    public EmergencyContactDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound uid of 0 into NULL, so a contact whose uid is still 0
                // is not written with a literal 0 key. OR REPLACE replaces a row that clashes on a
                // unique constraint instead of failing.
                return "INSERT OR REPLACE INTO `emergency_contact` (`uid`,`phone_number`,`name`,`bitmap_storage_id`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                EmergencyContact emergencyContact = (EmergencyContact) obj;
                // Placeholder order must match the column list above: uid, phone_number, name,
                // bitmap_storage_id.
                statement.bindLong(1, emergencyContact.getUid());
                if (emergencyContact.getPhoneNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, emergencyContact.getPhoneNumber());
                }
                if (emergencyContact.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, emergencyContact.getName());
                }
                statement.bindLong(4, emergencyContact.getBitmapStorageId());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `emergency_contact` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                // Only the uid identifies the row; the other fields of the contact are ignored.
                statement.bindLong(1, ((EmergencyContact) obj).getUid());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort this statement. The uid is both set
                // and matched with the same value, so an update keeps the row's key.
                return "UPDATE OR ABORT `emergency_contact` SET `uid` = ?,`phone_number` = ?,`name` = ?,`bitmap_storage_id` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                EmergencyContact emergencyContact = (EmergencyContact) obj;
                statement.bindLong(1, emergencyContact.getUid());
                if (emergencyContact.getPhoneNumber() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, emergencyContact.getPhoneNumber());
                }
                if (emergencyContact.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, emergencyContact.getName());
                }
                statement.bindLong(4, emergencyContact.getBitmapStorageId());
                // The fifth placeholder is the WHERE uid and is bound to the same value as the
                // first.
                statement.bindLong(5, emergencyContact.getUid());
            }
        };
    }
}
