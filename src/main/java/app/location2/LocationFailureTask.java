/*
 * Posted on the UI thread by LocationFinder.onError, it delivers a null location under the
 * finder's request code, then shows the location-service error dialog.
 */
package app.location2;

import app.location.PlatformLoader;

public final class LocationFailureTask implements Runnable {
    public final LocationFinder owner;

    public LocationFailureTask(LocationFinder owner2) {
        owner = owner2;
    }

    @Override
    public final void run() {
        LocationFinder owner2 = owner;
        owner2.resultSink.setLocation(null, owner2.requestCode);
        PlatformLoader.platform.showLocationServiceErrorDialog(owner2.context);
    }
}
