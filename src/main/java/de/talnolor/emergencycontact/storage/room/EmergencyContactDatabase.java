package de.talnolor.emergencycontact.storage.room;

import androidx.room.RoomDatabase;

import app.emergencycontact.dao.EmergencyContactDao;

/**
 * The Room database "emergency_contact_db" with the one table emergency_contact; opened once by
 * ContactsRepository.getInstance into {@link #instance}, implemented in Room's generated form by
 * EmergencyContactDatabase_Impl.
 */
public abstract class EmergencyContactDatabase extends RoomDatabase {

    public static EmergencyContactDatabase instance;

    public abstract EmergencyContactDao emergencyContactDao();
}
