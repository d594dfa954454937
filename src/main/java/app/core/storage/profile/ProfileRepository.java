package app.core.storage.profile;

import java.util.List;

import androidx.lifecycle.LiveData;

import app.kernel.RequestStatus;

/**
 * The stored option profiles and the one that is active (PushManager.getProfileStore): the
 * options screen saves, chooses and removes them, the request screen clears the active one.
 */
public interface ProfileRepository {

    /** The stored profiles; the list changes with every save and removal. */
    LiveData<List<Profile>> getProfiles();

    /** The status of the last synchronisation, for stores that keep their profiles elsewhere. */
    LiveData<RequestStatus> getProfilesData();

    /** Whether a synchronisation is running. */
    LiveData<Boolean> getRefreshingState();

    /** The active profile as it changes. */
    LiveData<Profile> getActiveProfileData();

    /** The active profile, or null. */
    Profile getActiveProfile();

    /** Makes the profile the active one; null leaves none active. */
    void setActiveProfile(Profile profile);

    boolean hasProfiles();

    /**
     * Stores the profile under its name. A profile already stored under that name is overwritten
     * only if overwrite is set; otherwise nothing is saved and false is returned.
     */
    boolean saveProfile(Profile profile, boolean overwrite);

    void removeProfile(Profile profile);

    /** Whether the profiles are synchronised with a server. */
    boolean isSyncEnabled();

    /** Reads the profiles anew. */
    void refresh();
}
