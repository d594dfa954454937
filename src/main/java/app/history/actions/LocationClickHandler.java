/*
 * Base for location entries from history: onItemSelected reports a favorite or history event, then
 * passes the entry's Location to the subclass's onLocationSelected.
 */
package app.history.actions;

import android.view.View;

import app.history.CacheEntry;
import app.history.adapter.HistoryItemClickListener;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

public abstract class LocationClickHandler implements HistoryItemClickListener<Location> {
    @Override
    public void onItemSelected(View view, CacheEntry<Location> cacheEntry) {
        Webbug.trackEvent(cacheEntry.isFavorite() ? "favorite-location-selected" : "history-location-selected");
        onLocationSelected(view, cacheEntry.getData());
    }

    /**
     * Called only after the event has been reported, with the entry's data.
     */
    public abstract void onLocationSelected(View view, Location location);
}
