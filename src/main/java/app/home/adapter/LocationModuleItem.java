/*
 * Wraps a Location as a list item: the title is the location's description, the icon comes from
 * LocationIcons, getItemType always reports 1, and selection is whatever the public selected flag
 * holds.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.display.LocationIcons;
import app.overview.model.LocationViewModel;

import de.talnolor.data.Location;

/**
 * List item offering a single location in the context of home modules.
 */
public class LocationModuleItem extends LocationViewModel {
    public boolean selected;

    public LocationModuleItem(Context context, Location loc) {
        this.context = context;
        location = loc;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public Drawable getIcon() {
        // A new LocationIcons is built on every call; nothing is cached.
        LocationIcons locationIcons = new LocationIcons(context, location);
        return locationIcons.getIcon();
    }

    @Override
    public CharSequence getTitle() {
        return location.getDescription();
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
