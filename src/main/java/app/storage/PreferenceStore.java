package app.storage;

import android.graphics.Bitmap;

/**
 * Keeps pictures (contact photos, the avatar) under a number: saveBitmap gives the number a picture
 * is found under again, a positive one once it is saved.
 */
public interface PreferenceStore {

    int saveBitmap(Bitmap bitmap);

    Bitmap getBitmap(int id);

    void removeBitmap(int id);
}
