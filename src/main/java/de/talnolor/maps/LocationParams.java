package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

/**
 * A location as a map layer hands it to the map components for a marker: the location, its icon,
 * its type (which anchors the icon), the priority that decides whose icon a marker shows when
 * several layers put a marker on one location, its z-index and its title.
 */
public class LocationParams {
    private final Location location;
    private Bitmap bitmap;
    private final LocationParamsType type;
    private int iconPriority;
    private float zIndex;
    private String title;

    public LocationParams(Location location, Bitmap bitmap, LocationParamsType type) {
        this.location = location;
        this.bitmap = bitmap;
        this.type = type;
    }

    public Location getLocation() {
        return location;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The icon, for layers that draw it only after the location was added. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The icon's drawable resource; 0, the icon being the bitmap. */
    public int getResource() {
        return 0;
    }

    public LocationParamsType getType() {
        return type;
    }

    public int getIconPriority() {
        return iconPriority;
    }

    /** Of several params on one marker, the one with the highest priority gives the icon. */
    public LocationParams setIconPriority(int iconPriority) {
        this.iconPriority = iconPriority;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    /** Sets the z-index by which the marker is drawn above or below the others. */
    public LocationParams setZIndexOffset(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** Raises (or, negative, lowers) the z-index by the given amount. */
    public LocationParams incZIndex(float delta) {
        this.zIndex += delta;
        return this;
    }

    /** The marker's title: the one set, else the location's name. */
    public String getTitle() {
        return title != null ? title : location.getName();
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
