package app.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps each picture as a PNG file in the app's "bitmaps" folder, named by its number; numbers count
 * up from 1 and are not given twice. saveBitmap gives 0 when the picture could not be written.
 */
public class PreferenceStoreImpl implements PreferenceStore {

    private final File folder;

    public PreferenceStoreImpl(Context context) {
        this.folder = new File(context.getFilesDir(), "bitmaps");
    }

    @Override
    public synchronized int saveBitmap(Bitmap bitmap) {
        folder.mkdirs();
        int id = 1;
        String[] names = folder.list();
        for (String name : names != null ? names : new String[0]) {
            id = Math.max(id, Integer.parseInt(name.substring(0, name.indexOf('.'))) + 1);
        }
        try (FileOutputStream out = new FileOutputStream(file(id))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? id : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public synchronized Bitmap getBitmap(int id) {
        File file = file(id);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    @Override
    public synchronized void removeBitmap(int id) {
        // An empty file is left behind so that its number is not given again.
        File file = file(id);
        if (file.isFile()) {
            try {
                new FileOutputStream(file).close();
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    private File file(int id) {
        return new File(folder, id + ".png");
    }
}
