package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.pojo.LiveMapProduct;

/**
 * A vehicle of the live map as a marker shows it: the journey at its current position, its icon
 * (a bitmap or a resource), the direction arrow drawn with it and the hash of what the icon was
 * drawn from, so a changed journey gets a new icon only when its look changes.
 */
public class NearbyJourneyParams {
    private MatchingJourney journey;
    private final int resource;
    private final Bitmap bitmap;
    private final int resourceArrow;
    private final Bitmap bitmapArrow;
    private int iconHash;
    private final LiveMapProduct livemapProduct;
    /** The base z-index of the vehicle markers; each marker adds its position in the list to it. */
    private float zIndex = 1.0f;

    public NearbyJourneyParams(MatchingJourney journey, int resource, Bitmap bitmap, int resourceArrow, Bitmap bitmapArrow,
                               int iconHash, LiveMapProduct livemapProduct) {
        this.journey = journey;
        this.resource = resource;
        this.bitmap = bitmap;
        this.resourceArrow = resourceArrow;
        this.bitmapArrow = bitmapArrow;
        this.iconHash = iconHash;
        this.livemapProduct = livemapProduct;
    }

    public MatchingJourney getJourney() {
        return journey;
    }

    /** The journey's fresh data (its new position) for the marker already on the map. */
    public void setJourney(MatchingJourney journey) {
        this.journey = journey;
    }

    public int getResource() {
        return resource;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResourceArrow() {
        return resourceArrow;
    }

    public Bitmap getBitmapArrow() {
        return bitmapArrow;
    }

    public int getIconHash() {
        return iconHash;
    }

    public void setIconHash(int iconHash) {
        this.iconHash = iconHash;
    }

    public LiveMapProduct getLivemapProduct() {
        return livemapProduct;
    }

    public float getZIndex() {
        return zIndex;
    }
}
