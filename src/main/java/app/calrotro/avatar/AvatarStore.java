package app.calrotro.avatar;

import app.net.PushManager;

import app.storage.KeyValueStore;
import app.storage.PreferenceStore;

/**
 * Gives access to the stored avatar picture and name.
 */
public class AvatarStore {

    /**
     * The name and image id go here. The bitmap itself goes into bitmapStore, found through that
     * id.
     */
    public final KeyValueStore prefs = PushManager.getSharedStorage("AvatarStore");
    public final PreferenceStore bitmapStore = PushManager.createPreferenceStore();

    public final AvatarRepository repository;

    /**
     * Takes a repository and provides access to stored data.
     */
    public AvatarStore(AvatarRepository repository) {
        this.repository = repository;
    }
}
