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

    /**
     * Opens the platform's app store at the app with the given id; newTask starts it in a task of
     * its own, flags are added to the intent.
     */
    void openStoreForApp(Context context, String appId, boolean newTask, int flags);
}
