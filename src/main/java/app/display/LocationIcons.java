/*
 * Chooses the list or map icon for a Location and tints it, and also renders the map icon as a
 * bitmap. resolveIcon tries three sources in order: the generic stop icon for stations, then a
 * drawable named after the location's icon name, then a fixed drawable for each location type.
 */
package app.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.GraphicUtils;

public class LocationIcons {

    public final Context context;
    public final Location location;

    public LocationIcons(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    public Drawable getIcon() {
        return GraphicUtils.tintVectorDrawable(resolveIcon(false));
    }

    public Drawable getMapIcon() {
        return GraphicUtils.tintVectorDrawable(resolveIcon(true));
    }

    /**
     * Renders the tinted map icon to a bitmap through the graphic helper.
     */
    public Bitmap getMapBitmap() {
        return GraphicUtils.toBitmapOrNull(getMapIcon());
    }

    public final Drawable resolveIcon(boolean isMap) {
        Drawable icon = null;

        // stations get the generic stop icon unless product icons are configured for this view
        if (location.getType() == 1) {
            // With no setting, or a value other than the three modes below, stations always get
            // the generic stop icon; ALWAYS never gives it, MAPONLY skips it only on the map, and
            // NOMAP skips it only off the map.
            String showProductForStationsMode = MainConfig.instance.store.getString("SHOW_PRODUCT_ICON_FOR_STATIONS", null);

            if (!("ALWAYS".equals(showProductForStationsMode)
                    || ("MAPONLY".equals(showProductForStationsMode) && isMap)
                    || ("NOMAP".equals(showProductForStationsMode) && !isMap))) {
                int drawableResId = isMap ? R.drawable.haf_map_halt : R.drawable.haf_loc_stop;
                icon = context.getDrawable(drawableResId);
            }
        }

        if (icon != null) {
            return icon;
        }

        if (location.getIconName() != null) {
            int iconResId = 0;
            // On the map an icon name "x" first tries "haf_map_x" and then "haf_x"; off the map
            // only "haf_x" is tried.
            if (isMap) {
                iconResId = GraphicUtils.getDrawableResIdByName(context, "haf_map_" + location.getIconName());
            }
            if (iconResId == 0) {
                iconResId = GraphicUtils.getDrawableResIdByName(context, "haf_" + location.getIconName());
            }
            if (iconResId != 0) {
                icon = context.getDrawable(iconResId);
            }
        }

        if (icon != null) {
            return icon;
        }

        // Reached when no icon name is set or no drawable matches it; types not listed get the
        // clear icon.
        switch (location.getType()) {
            case 1:
                return context.getDrawable(R.drawable.haf_loc_stop);
            case 2:
            case 101:
                return context.getDrawable(R.drawable.haf_loc_addr);
            case 4:
                return context.getDrawable(R.drawable.haf_loc_coord);
            case 3:
            case 95:
                return context.getDrawable(R.drawable.haf_loc_poi);
            case 8:
                return context.getDrawable(R.drawable.haf_loc_hail);
            case 98:
                return context.getDrawable(R.drawable.haf_ic_currpos);
            case 96:
                return context.getDrawable(R.drawable.haf_ic_nearby);
            case 97:
                return context.getDrawable(R.drawable.haf_ic_mytrain);
            case 105:
                return context.getDrawable(R.drawable.haf_map_map_inactive);
            case 102:
                return context.getDrawable(R.drawable.haf_map_poi_indoor);
            default:
                return context.getDrawable(R.drawable.haf_ic_clear);
        }
    }

}
