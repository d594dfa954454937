package app.location;

import android.location.Location;

import de.talnolor.positioning.AndroidGeoPositioning;
import de.talnolor.positioning.LocationService;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Passes the task result to the callback as a position, or null when the task failed or its result is null.
 */
public final class LastLocationSuccessListener implements OnCompleteListener {
    public final LocationService.CancellableLastLocationCallback callback;

    public LastLocationSuccessListener(LocationService.CancellableLastLocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        callback.set(task.isSuccessful() && task.getResult() != null ? new AndroidGeoPositioning((Location) task.getResult()) : null);
    }
}
