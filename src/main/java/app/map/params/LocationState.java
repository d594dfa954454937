/*
 * Holds a location with expanded, selected and visible flags; selected is the only field that is
 * not final, so it is the one value that can change later.
 */
package app.map.params;

import de.talnolor.data.Location;

import kotlin.jvm.internal.Intrinsics;

public final class LocationState {

    public final Location location;

    public final boolean expanded;

    public boolean selected;

    public final boolean visible;

    public LocationState(Location location, boolean expanded, boolean selected,
                         boolean visible) {

        Intrinsics.checkNotNullParameter(location, "location");

        this.location = location;
        this.expanded = expanded;
        this.selected = selected;
        this.visible = visible;
    }

}
