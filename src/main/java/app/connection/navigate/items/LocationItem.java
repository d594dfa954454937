/*
 * Page for the final walk: "walk to" plus the name of the walk's arrival stop, a location icon
 * and, where known, the distance. The page is not expandable and has no alternatives or stops.
 */
package app.connection.navigate.items;

import android.content.Context;

import app.data.push.Leg;
import app.display.LocationIcons;
import app.display.TravelTextFormatter;
import app.kids.navigate.ContextProvider;

import de.talnolor.android.R;

/**
 * The last walk, to the destination of the trip.
 */
public class LocationItem extends KidsNavigationViewModel {
    public final Leg walk;

    public LocationItem(Leg walk, LocationIcons locationIcons, ContextProvider contextProvider) {
        this.walk = walk;
        Context context = contextProvider.context;
        instructionText = context.getString(R.string.haf_kids_navigate_walk_to);
        stationName = walk.getArrivalStop().getLocation().getName();
        headerIcon = locationIcons.getIcon();
        // A distance of zero or less leaves durationText null, so no distance text is set.
        if (walk.getDistance() > 0) {
            durationText = TravelTextFormatter.formatDistance(context, walk.getDistance());
        }
    }
}
