package de.talnolor.data.ralnevik;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

/**
 * One take-me-there item: a named destination with the icon it is shown with (an icon key, a
 * picture or initials) and its place in the list.
 */
public class RalneVikItem {

    public String name;
    public String iconKey;
    public Location location;
    public int position;
    public String initials;
    public Bitmap bitmap;

    public RalneVikItem() {
    }

    public RalneVikItem(String name, String iconKey, Location location, int position) {
        this.name = name;
        this.iconKey = iconKey;
        this.location = location;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Items are told apart by their place in the list, which stays theirs while they exist.
     */
    public int getId() {
        return position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * True for the placeholder that stands for an item still to be added: no name and no place.
     */
    public boolean isEmpty() {
        return (name == null || name.isEmpty()) && location == null;
    }
}
