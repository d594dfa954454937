/*
 * Page for walking to a transfer. The station shown and the icon and signet belong to the next
 * journey, not to the walk. The walk only supplies the distance text.
 */
package app.connection.navigate.items;

import android.content.Context;

import app.data.push.Leg;
import app.data.push.Leg2;
import app.display.ProductIcon;
import app.display.TravelTextFormatter;
import app.kids.navigate.AppContextHolder;

import de.talnolor.android.R;

/**
 * The walk to the station where the next line departs.
 */
public class TransferItem extends KidsNavigationViewModel {
    public final Leg walk;
    public final Leg2 journey;

    public TransferItem(Leg walk, Leg2 journey, ProductIcon productIcon, AppContextHolder contextHolder) {
        this.walk = walk;
        this.journey = journey;
        Context context = contextHolder.context;
        instructionText = context.getString(R.string.haf_kids_navigate_walk_to);
        // The name comes from the next journey's departure stop, which is where the child boards
        // next.
        stationName = journey.getDepartureStop().getLocation().getName();
        headerIcon = productIcon.getDrawable();
        signetText = journey.getName();
        // A distance of zero or less leaves durationText null.
        if (walk.getDistance() > 0) {
            durationText = TravelTextFormatter.formatDistance(context, walk.getDistance());
        }
    }
}
