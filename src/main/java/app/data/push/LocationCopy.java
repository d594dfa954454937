/*
 * A Location subclass whose constructor fills itself from another Location: id, station number,
 * type, coordinates, both names, product mask, refine flag and icon name.
 */
package app.data.push;

import de.talnolor.data.Location;

/**
 * Location that copies the data of another location.
 */
public class LocationCopy extends Location {
    /**
     * A null location throws NullPointerException at the first getter call.
     */
    public LocationCopy(Location location) {
        this.setRemoteId(location.getRemoteId());
        this.setStationNumber(location.getStationNumber());
        this.setType(location.getType());
        this.setX(location.getX());
        this.setY(location.getY());
        this.setOriginalName(location.getOriginalName());
        this.setName(location.getName());
        this.setProductMask(location.getProductMask());
        this.setRefine(location.isToRefine());
        this.setIconName(location.getIconName());
        // Products are assigned directly to the field from getProducts; no setter is used for
        // them.
        this.products = location.getProducts();
    }
}
