/*
 * Gives access to stored emergency contacts through a lazily created singleton that pairs a Room
 * DAO with a bitmap store and a helper holding the application context. Reads go through
 * getContacts, which watches the emergency_contact table. On each change it hands the fresh rows
 * to a BitmapLoaderTask on the single-thread executor, so images are attached before observers see
 * the list. The inner insert, update and delete tasks first store or discard each contact's
 * bitmap, then write the rows in one database transaction, so a contact's bitmap storage id is
 * settled before its row is saved.
 */
package app.emergencycontact.data;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;

import app.display.ItemList;
import app.emergencycontact.ContactNavigator;
import app.emergencycontact.dao.EmergencyContactDao;
import app.emergencycontact.dao.EmergencyContactDaoImpl;
import app.emergencycontact.dao.EmergencyContactLoader;
import app.net.PushManager;
import app.storage.PreferenceStore;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;
import de.talnolor.emergencycontact.storage.room.EmergencyContactDatabase;
import de.talnolor.utils.GraphicUtils;


import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactsRepository {
    /**
     * Process-wide instance, created on the first getInstance call and reused afterwards.
     */
    public static ContactsRepository instance;
    /**
     * Built once by getContacts and cached, so every caller shares the same table observer.
     */
    public LiveData<ItemList<EmergencyContact>> contactsLiveData = null;
    public final Executor executor;
    public final EmergencyContactDao contactDao;
    public final PreferenceStore bitmapCache;
    public final ContactNavigator drawableHelper;

    public ContactsRepository(Executor executor2, EmergencyContactDao contactDao2, PreferenceStore bitmapCache2, ContactNavigator drawableHelper2) {
        this.executor = executor2;
        this.contactDao = contactDao2;
        this.bitmapCache = bitmapCache2;
        this.drawableHelper = drawableHelper2;
    }

    // Stores the contact's drawable as a bitmap, or falls back to the default contact image.
    public static void storeDrawable(ContactsRepository contactsRepository, EmergencyContact emergencyContact) {
        synchronized (contactsRepository) {
            if (emergencyContact.getDrawable() != null) {
                emergencyContact.setBitmapStorageId(contactsRepository.bitmapCache.saveBitmap(GraphicUtils.toBitmap(emergencyContact.getDrawable())));
            } else {
                emergencyContact.setDrawable(contactsRepository.drawableHelper.context.getDrawable(R.drawable.haf_onboarding_contact));
                emergencyContact.setBitmapStorageId(0);
            }
        }
    }

    /**
     * Returns the singleton, building it on first use. The application context is used rather than
     * the passed one, so the long-lived repository holds no reference to a shorter-lived context.
     * The Room database is likewise created once and kept in EmergencyContactDatabase.instance.
     */
    public static ContactsRepository getInstance(Context context) {
        if (instance == null) {
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            Context applicationContext = context.getApplicationContext();
            if (EmergencyContactDatabase.instance == null) {
                EmergencyContactDatabase.instance = (EmergencyContactDatabase) androidx.room.Room.databaseBuilder(applicationContext.getApplicationContext(),
                        EmergencyContactDatabase.class, "emergency_contact_db").build();
            }
            instance = new ContactsRepository(newSingleThreadExecutor, EmergencyContactDatabase.instance.emergencyContactDao(),
                    PushManager.createPreferenceStore(), new ContactNavigator(context.getApplicationContext()));
        }
        return instance;
    }

    public LiveData<ItemList<EmergencyContact>> getContacts() {
        if (this.contactsLiveData == null) {
            EmergencyContactDaoImpl emergencyContactDaoImpl = (EmergencyContactDaoImpl) this.contactDao;
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM emergency_contact", 0);
            // Room's invalidation tracker re-runs the query whenever the emergency_contact table
            // changes. switchMap turns each result list into a new MutableLiveData filled by a
            // BitmapLoaderTask and follows only the newest one, so a list from an older load is
            // not delivered after a newer change has arrived.
            this.contactsLiveData = androidx.lifecycle.Transformations.switchMap(emergencyContactDaoImpl.database.getInvalidationTracker().createLiveData(new String[]{"emergency_contact"}, false, new EmergencyContactLoader(emergencyContactDaoImpl, query)), new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public Object invoke(Object input) {
                    List list = (List) input;
                    MutableLiveData mutableLiveData = new MutableLiveData();
                    // Image loading runs on the executor, which keeps bitmap reads off the thread
                    // that delivers query results.
                    ContactsRepository.this.executor.execute(new BitmapLoaderTask(ContactsRepository.this, list, mutableLiveData));
                    return mutableLiveData;
                }
            });
        }
        return this.contactsLiveData;
    }

    public class UpdateContactsTask implements Runnable {
        public EmergencyContact[] contacts;

        public UpdateContactsTask(EmergencyContact[] newContacts) {
            this.contacts = newContacts;
        }

        @Override // java.lang.Runnable
        public void run() {
            for (EmergencyContact emergencyContact : this.contacts) {
                // The bitmap stored under the contact's current id is discarded before the new
                // image is stored, so replacing a picture leaves no unreferenced bitmap behind.
                // storeDrawable then assigns the new id, or 0 when there is no drawable.
                ContactsRepository.this.bitmapCache.removeBitmap(emergencyContact.getBitmapStorageId());
                ContactsRepository.storeDrawable(ContactsRepository.this, emergencyContact);
            }
            EmergencyContactDao dao = ContactsRepository.this.contactDao;
            EmergencyContact[] contacts = this.contacts;
            EmergencyContactDaoImpl emergencyContactDaoImpl = (EmergencyContactDaoImpl) dao;
            // Rows are written only after the bitmap ids have been updated, so the stored rows
            // carry the new ids. The finally block ends the transaction even if the update throws,
            // and without setTransactionSuccessful the changes are rolled back.
            emergencyContactDaoImpl.database.assertNotSuspendingTransaction();
            emergencyContactDaoImpl.database.beginTransaction();
            try {
                emergencyContactDaoImpl.updateAdapter.handleMultiple(contacts);
                emergencyContactDaoImpl.database.setTransactionSuccessful();
            } finally {
                emergencyContactDaoImpl.database.endTransaction();
            }
        }
    }

    public class DeleteContactsTask implements Runnable {
        public EmergencyContact[] contacts;

        public DeleteContactsTask(EmergencyContact[] newContacts) {
            this.contacts = newContacts;
        }

        @Override // java.lang.Runnable
        public void run() {
            for (EmergencyContact emergencyContact : this.contacts) {
                // The stored bitmaps are removed first; the rows are then deleted in one
                // transaction.
                ContactsRepository.this.bitmapCache.removeBitmap(emergencyContact.getBitmapStorageId());
            }
            EmergencyContactDao dao = ContactsRepository.this.contactDao;
            EmergencyContact[] contacts = this.contacts;
            EmergencyContactDaoImpl emergencyContactDaoImpl = (EmergencyContactDaoImpl) dao;
            emergencyContactDaoImpl.database.assertNotSuspendingTransaction();
            emergencyContactDaoImpl.database.beginTransaction();
            try {
                emergencyContactDaoImpl.deleteAdapter.handleMultiple(contacts);
                emergencyContactDaoImpl.database.setTransactionSuccessful();
            } finally {
                emergencyContactDaoImpl.database.endTransaction();
            }
        }
    }

    public class InsertContactsTask implements Runnable {
        public EmergencyContact[] contacts;

        public InsertContactsTask(EmergencyContact[] newContacts) {
            this.contacts = newContacts;
        }

        @Override // java.lang.Runnable
        public void run() {
            for (EmergencyContact emergencyContact : this.contacts) {
                // Each new contact gets its bitmap stored, or the default image with id 0, before
                // insertion, so every inserted row carries its storage id.
                ContactsRepository.storeDrawable(ContactsRepository.this, emergencyContact);
            }
            EmergencyContactDao dao = ContactsRepository.this.contactDao;
            EmergencyContact[] contacts = this.contacts;
            EmergencyContactDaoImpl emergencyContactDaoImpl = (EmergencyContactDaoImpl) dao;
            emergencyContactDaoImpl.database.assertNotSuspendingTransaction();
            emergencyContactDaoImpl.database.beginTransaction();
            try {
                emergencyContactDaoImpl.insertAdapter.insert(contacts);
                emergencyContactDaoImpl.database.setTransactionSuccessful();
            } finally {
                emergencyContactDaoImpl.database.endTransaction();
            }
        }
    }
}
