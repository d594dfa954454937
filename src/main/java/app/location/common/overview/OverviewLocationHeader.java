package app.location.common.overview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.data.Location;

/**
 * The head of an overview of one location: the location, and the icon shown beside its name
 * (none here; headers of a kind choose their own).
 */
public class OverviewLocationHeader {
    public final Context context;
    public final Location location;

    public OverviewLocationHeader(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    /** The icon beside the location's name, or null for none. */
    public Drawable getLocationIcon() {
        return null;
    }
}
