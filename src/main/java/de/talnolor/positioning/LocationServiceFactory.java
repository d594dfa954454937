/*
 * Creates one PlatformLocationService on the first call and hands out that same instance
 * afterwards; the method is synchronized, so two concurrent first calls cannot create two.
 */
package de.talnolor.positioning;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Hands out the app's one {@link LocationService}.
 */
public final class LocationServiceFactory {

    @SuppressLint("StaticFieldLeak")
    private static LocationService service;

    private LocationServiceFactory() {
    }

    public static synchronized LocationService getLocationService(Context context) {
        if (service == null) {
            service = new PlatformLocationService(context);
        }
        return service;
    }
}
