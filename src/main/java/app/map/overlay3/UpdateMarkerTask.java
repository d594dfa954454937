/*
 * Refreshes an existing journey marker as a deferred Runnable. It sets the selection state,
 * optionally a new icon, and a direction arrow from the manager's icon helper, and changes nothing
 * while the live map is inactive.
 */
package app.map.overlay3;

import android.graphics.Bitmap;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.marker.MapMarker;

public final class UpdateMarkerTask implements Runnable {
    public final LiveMapManager.JourneyFetchLoop owner;
    public final MapMarker marker;
    public final boolean selected;
    public final Bitmap icon;
    public final MatchingJourney journey;

    public UpdateMarkerTask(LiveMapManager.JourneyFetchLoop owner, MapMarker marker, boolean selected, Bitmap icon, MatchingJourney journey) {
        this.owner = owner;
        this.marker = marker;
        this.selected = selected;
        this.icon = icon;
        this.journey = journey;
    }

    @Override
    public final void run() {
        LiveMapManager.JourneyFetchLoop owner = this.owner;
        MapMarker marker = this.marker;
        boolean selected = this.selected;
        Bitmap icon = this.icon;
        MatchingJourney journey = this.journey;
        if (owner.manager.isLiveMapActive()) {
            marker.setSelected(selected, owner.manager.context);
            // A null icon keeps the marker's current bitmap; selection and arrow are still
            // updated.
            if (icon != null) {
                marker.setIcon(icon);
            }
            LiveMapManager manager = owner.manager;
            // The arrow bitmap is built from the journey, whether the manager's filter state has a
            // filter, and the context, so a filter change shows on the next update.
            marker.setArrow(manager.iconHelper.getArrowBitmap(journey, manager.filterState.hasFilter(), owner.manager.context));
        }
    }
}
