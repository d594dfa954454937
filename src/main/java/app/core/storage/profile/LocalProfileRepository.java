/*
 * Keeps option profiles on the device: each profile's serialized text lies in the "profiles" store
 * under its name, and the active profile's name lies in "profile_settings". Every change writes
 * the store first, and refresh then rebuilds the whole profile list from it, so the LiveData list
 * mirrors the store. The active profile is held apart as its own deserialized copy and changes
 * only through setActiveProfile. The status and refreshing values are never changed here.
 */
package app.core.storage.profile;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.kernel.RequestStatus;
import app.net.PushManager;
import app.storage.KeyValueStore;

/**
 * The profiles kept on the device, in the app's settings: each under its name, as the serializer
 * writes it; the active profile's name is kept beside them. Nothing is synchronised.
 */
public class LocalProfileRepository implements ProfileRepository {
    private static final String ACTIVE_KEY = "active";

    private final ProfileSerializer serializer;
    private final KeyValueStore store = PushManager.getSharedStorage("profiles");
    private final KeyValueStore settings = PushManager.getSharedStorage("profile_settings");
    private final MutableLiveData<List<Profile>> profiles = new MutableLiveData<>();
    private final MutableLiveData<RequestStatus> status = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshing = new MutableLiveData<>(false);
    private final MutableLiveData<Profile> activeProfile = new MutableLiveData<>();

    public LocalProfileRepository(ProfileSerializer serializer) {
        this.serializer = serializer;
        refresh();
        String activeName = settings.get(ACTIVE_KEY);
        // If the stored name no longer has a profile in the store, find returns null, so no
        // profile is active.
        activeProfile.setValue(activeName == null ? null : find(activeName));
    }

    @Override
    public LiveData<List<Profile>> getProfiles() {
        return profiles;
    }

    @Override
    public LiveData<RequestStatus> getProfilesData() {
        return status;
    }

    @Override
    public LiveData<Boolean> getRefreshingState() {
        return refreshing;
    }

    @Override
    public LiveData<Profile> getActiveProfileData() {
        return activeProfile;
    }

    @Override
    public Profile getActiveProfile() {
        return activeProfile.getValue();
    }

    @Override
    public void setActiveProfile(Profile profile) {
        if (profile == null) {
            settings.remove(ACTIVE_KEY);
        } else {
            settings.put(ACTIVE_KEY, profile.name);
        }
        // LiveData.setValue must run on the main thread, so this method, every method that calls
        // refresh and the constructor must run there too.
        activeProfile.setValue(profile);
    }

    @Override
    public boolean hasProfiles() {
        return store.size() > 0;
    }

    @Override
    public boolean saveProfile(Profile profile, boolean overwrite) {
        // With overwrite set, an entry already stored under the same name is replaced.
        if (!overwrite && store.contains(profile.name)) {
            return false;
        }
        store.put(profile.name, serializer.serialize(profile));
        refresh();
        return true;
    }

    @Override
    public void removeProfile(Profile profile) {
        store.remove(profile.name);
        Profile active = getActiveProfile();
        // Profiles match by name, so removing a different object with the same name still clears
        // the active profile.
        if (active != null && active.name.equals(profile.name)) {
            setActiveProfile(null);
        }
        refresh();
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public void refresh() {
        List<Profile> list = new ArrayList<>();
        for (String name : store.getKeys()) {
            list.add(serializer.deserialize(store.get(name)));
        }
        profiles.setValue(list);
    }

    private Profile find(String name) {
        String text = store.get(name);
        return text == null ? null : serializer.deserialize(text);
    }
}
