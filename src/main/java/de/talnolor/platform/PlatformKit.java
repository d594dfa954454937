package de.talnolor.platform;

import android.content.Context;

/**
 * The services of the device platform, loaded by class name (app.location.PlatformLoader).
 */
public interface PlatformKit {

    Platform getPlatform();

    /**
     * Tells the user that the device's location service could not give a position.
     */
    void showLocationServiceErrorDialog(Context context);
}
