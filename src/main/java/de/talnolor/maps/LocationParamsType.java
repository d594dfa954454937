package de.talnolor.maps;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.mapcore.R;

/**
 * What a location marker stands for; it decides where the marker's icon is anchored on its
 * location. The map layers read the ordinal (0 start, 1 destination, 8 favourite), so the order
 * stays as declared.
 */
public enum LocationParamsType {
    START,
    DESTINATION,
    NORMAL,
    STOPOVER,
    /** A change between two sections; no layer sets it yet, it keeps FAVORITE at ordinal 8. */
    CHANGE,
    TRAFFIC,
    BUBBLE,
    LABELED,
    FAVORITE;

    /**
     * The horizontal anchor as a fraction of the icon's width: the favourite marker's anchor
     * within its diameter, every other icon centred.
     */
    public float getAnchorX(Context context) {
        if (this == FAVORITE) {
            Resources resources = context.getResources();
            return resources.getDimension(R.dimen.haf_map_marker_favorite_anchor_x)
                    / resources.getDimension(R.dimen.haf_map_marker_favorite_diameter);
        }
        return 0.5f;
    }

    /**
     * The vertical anchor as a fraction of the icon's height: the favourite marker's anchor
     * (its tip) within its diameter, every other icon centred. A labeled icon's label is drawn
     * below the anchor, so it must stay below 1.
     */
    public float getAnchorY(Context context) {
        if (this == FAVORITE) {
            Resources resources = context.getResources();
            return resources.getDimension(R.dimen.haf_map_marker_favorite_anchor_y)
                    / resources.getDimension(R.dimen.haf_map_marker_favorite_diameter);
        }
        return 0.5f;
    }
}
