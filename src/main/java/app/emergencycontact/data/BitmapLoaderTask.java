/*
 * Attaches an image to each contact of a freshly loaded list, then publishes the list. For each
 * contact it looks up the stored bitmap by the contact's storage id and wraps it in a drawable, or
 * uses a placeholder when no bitmap comes back. Only after every contact is handled does it post
 * the whole list as one ItemList to the result LiveData.
 */
package app.emergencycontact.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.MutableLiveData;

import app.display.ItemList;
import app.emergencycontact.ContactNavigator;
import app.net.PushManager;
import app.storage.PreferenceStoreImpl;

import de.talnolor.android.R;
import de.talnolor.emergencycontact.storage.room.EmergencyContact;

import java.util.List;

public class BitmapLoaderTask implements Runnable {
    public final List<EmergencyContact> contacts;
    public final MutableLiveData<ItemList<EmergencyContact>> result;
    public final ContactsRepository parent;

    public BitmapLoaderTask(ContactsRepository contactsRepository, List<EmergencyContact> contacts2, MutableLiveData<ItemList<EmergencyContact>> results) {
        this.parent = contactsRepository;
        this.contacts = contacts2;
        this.result = results;
    }

    @Override // java.lang.Runnable
    public void run() {
        List<EmergencyContact> list = this.contacts;
        ContactsRepository contactsRepository = this.parent;
        for (EmergencyContact emergencyContact : list) {
            ContactNavigator drawableHelper = contactsRepository.drawableHelper;
            int bitmapStorageId = emergencyContact.getBitmapStorageId();
            Drawable drawable;
            // The lock on the shared drawableHelper is held while the bitmap is read and the
            // drawable is built. A null result from getBitmap selects the placeholder resource
            // instead.
            synchronized (drawableHelper) {
                Bitmap bitmap = ((PreferenceStoreImpl) PushManager.createPreferenceStore()).getBitmap(bitmapStorageId);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(drawableHelper.context.getResources(), bitmap);
                } else {
                    drawable = drawableHelper.context.getDrawable(R.drawable.haf_help_placeholder);
                }
            }
            emergencyContact.setDrawable(drawable);
        }
        MutableLiveData<ItemList<EmergencyContact>> mutableLiveData = this.result;
        List<EmergencyContact> list2 = this.contacts;
        // postValue is used because getContacts runs this task on the repository's executor, off
        // the main thread. The LiveData then delivers the list to observers on the main thread.
        mutableLiveData.postValue(new ItemList<>(list2));
    }
}
