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
        // and e is not called.
        synchronized (search.cancelled) {
            if (!search.cancelled.get()) {
                // e is called when no position was delivered or notifyFound returned false, and
                // always for requests with a positive interval.
                if (!task.l() ||
                        task.h() == null ||
                        !search.notifyFound(new AndroidGeoPositioning((Location) task.h())) ||
                        search.request.getInterval() > 0) {
                    search.getService().locationClient.e(search.locationRequest, search.forwarder, null);
                }
            }
        }
    }
}
