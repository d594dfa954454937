package app.init;

import app.navigation.TalnolorConfig;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.app.TalnolorApplication;

/**
 * Makes sure the app is set up before a screen relies on it: where the start has not run its setup
 * in this process (config not loaded), it runs it with the application context the start kept.
 * After a regular start it does nothing.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static synchronized void initialize() {
        StorageFactory storage = PushManager.appContext;
        if (!TalnolorConfig.initialized() && storage != null) {
            TalnolorApplication.initialize(storage.context);
        }
    }
}
