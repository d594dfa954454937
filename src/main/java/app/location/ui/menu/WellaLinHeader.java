/*
 * Station-table variant of the location overview header. Construction also builds a
 * ConnectionListView from the WellaLinInfoHeader message container, and the location icon appears
 * only when configuration enables it.
 */
package app.location.ui.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.ui.list.ConnectionListView;
import app.location.common.overview.OverviewLocationHeader;
import app.display.LocationIcons;
import app.config.messages.MessageMappingParser;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;

public class WellaLinHeader extends OverviewLocationHeader {
    public WellaLinHeader(Context context, Location location) {
        super(context, location);

        MessageMappingParser messageParser = MessageMappingParser.getInstance(context);
        new ConnectionListView<>(context, messageParser.containers.get("WellaLinInfoHeader"), null);
    }

    @Override
    public Drawable getLocationIcon() {
        // The flag defaults to false, so without configuration no icon is returned. Stations get
        // the stop drawable, and other locations get their LocationIcons icon.
        boolean useLocationIcon = MainConfig.instance.getBoolean("STATION_TABLE_HEADER_SHOW_LOCATION_ICON", false);
        if (!useLocationIcon) {
            return null;
        }
        // type 1 is a station
        return location.getType() == Location.TYP_STATION ? context.getDrawable(R.drawable.haf_loc_stop) : new LocationIcons(context, location).getIcon();
    }
}
