package trainsearch;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

import de.talnolor.data.Location;

/**
 * Takes the stop picked in the location search as the request's stop.
 */
public final class TrainSearchRequestResultListener implements BundleCallback {
    public final TrainSearchScreen screen;

    public TrainSearchRequestResultListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void deliver(String requestKey, Bundle result) {
        String location = result.getString("LocationSearch.ResultLocation");
        if (location != null) {
            screen.searchRequest.startLocation = Location.createLocation(location);
            screen.updateViews();
        }
    }
}
