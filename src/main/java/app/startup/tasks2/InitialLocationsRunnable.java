/*
 * Built by LocationPrefetchTask's load listener with the list it received; run hands that raw list
 * to the CacheManager and then writes the flag into the prefetch's settings map.
 */
package app.startup.tasks2;

import app.history.CacheManager;

import java.util.List;

/**
 * Saves the loaded locations and clears the failure flag.
 */
public final class InitialLocationsRunnable implements Runnable {
    public final LocationPrefetchTask.LocationLoadListener owner;
    public final List locations;

    public InitialLocationsRunnable(
        final LocationPrefetchTask.LocationLoadListener owner,
        final List locations
    ) {
        this.owner = owner;
        this.locations = locations;
    }

    @Override
    public final void run() {
        CacheManager.getInstance().saveLocations(locations);

        // Stored as the string "false" and written only after the save, so a save that throws
        // leaves the flag as it was.
        owner.prefetch.settings.put("initial_locations_failed", String.valueOf(false));
    }
}
