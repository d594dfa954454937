package app.location;

import android.location.Location;

import de.talnolor.positioning.AndroidGeoPositioning;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SearchSuccessListener implements OnCompleteListener {
    public final FusedLocationService.FusedLocationSearch search;

    public SearchSuccessListener(FusedLocationService.FusedLocationSearch search) {
        this.search = search;
    }

    @Override
    public final void onComplete(Task task) {
        // Uses the same lock as cancel(), so once cancel has set the flag this result is dropped
        // and no updates are requested.
        synchronized (search.cancelled) {
            if (!search.cancelled.get()) {
                // Updates are requested when no position was delivered or notifyFound returned
                // false, and always for requests with a positive interval.
                if (!task.isSuccessful() ||
                        task.getResult() == null ||
                        !search.notifyFound(new AndroidGeoPositioning((Location) task.getResult())) ||
                        search.request.getInterval() > 0) {
                    search.getService().locationClient.requestLocationUpdates(search.locationRequest, search.forwarder, null);
                }
            }
        }
    }
}
