/*
 * Builds a Room EmergencyContactDatabase that allows main-thread queries. It calls the DAO
 * implementation's insert, update and delete adapters directly and reads the whole table through
 * the loader after each change. The two inserted rows get uids 1 and 2 in insertion order, and the
 * update and delete are keyed by those uids.
 */
package app.emergencycontact;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;

import app.emergencycontact.dao.EmergencyContactDaoImpl;
import app.emergencycontact.dao.EmergencyContactLoader;

import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Emergency contacts: the contacts are stored in the emergency_contact table through the DAO's
 * statements and read back by the loader; a new contact gets its own uid, an edit and a delete hit
 * only the row of that uid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmergencyContactStorageTest {

    @Test
    public void storesEditsAndDeletesContacts() throws Exception {
        // allowMainThreadQueries is needed because the adapters and the loader are all called on
        // the test thread.
        EmergencyContactDatabase database = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                EmergencyContactDatabase.class, "emergency_contact_db").allowMainThreadQueries().build();
        EmergencyContactDaoImpl dao = (EmergencyContactDaoImpl) database.emergencyContactDao();

        dao.insertAdapter.insert(new EmergencyContact[]{
                new EmergencyContact("Mum", "0123", 4), new EmergencyContact("Dad", "0456", 0)});
        List<EmergencyContact> contacts = load(dao);
        assertEquals(2, contacts.size());
        EmergencyContact mum = contacts.get(0);
        EmergencyContact dad = contacts.get(1);
        // Mum comes back first with uid 1 even though 4 was passed to her constructor, so that
        // third argument is not the uid.
        assertEquals(1, mum.getUid());
        assertEquals(2, dad.getUid());

        // The update and the delete each get an entity read back from the table, which carries its
        // assigned uid, so only those rows change.
        dad.setPhoneNumber("0789");
        dao.updateAdapter.handleMultiple(new EmergencyContact[]{dad});
        dao.deleteAdapter.handleMultiple(new EmergencyContact[]{mum});

        contacts = load(dao);
        assertEquals(1, contacts.size());
        assertEquals("Dad", contacts.get(0).getName());
        assertEquals("0789", contacts.get(0).getPhoneNumber());
        database.close();
    }

    @SuppressWarnings("unchecked")
    private static List<EmergencyContact> load(EmergencyContactDaoImpl dao) {
        // The query binds no arguments, hence the count 0. The loader's call returns an untyped
        // result, which is cast here.
        return (List<EmergencyContact>) new EmergencyContactLoader(dao,
                RoomSQLiteQuery.acquire("SELECT * FROM emergency_contact", 0)).call();
    }
}
