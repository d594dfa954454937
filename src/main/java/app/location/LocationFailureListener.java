/*
 * Maps a failed last-location lookup to a search error: ERR_NO_PROVIDER when the location service
 * is off, ERR_NOT_AVAILABLE otherwise. It is registered alongside SearchSuccessListener, which
 * handles the same failure separately.
 */
package app.location;

import de.talnolor.positioning.ILocationServiceListener;

import com.google.android.gms.tasks.OnFailureListener;

public final class LocationFailureListener implements OnFailureListener {
    public final FusedLocationService.FusedLocationSearch search;

    public LocationFailureListener(FusedLocationService.FusedLocationSearch search) {
        this.search = search;
    }

    @Override
    public final void onFailure(Exception exception) {
        if (!search.getService().isLocationServiceEnabled()) {
            search.notifyError(ILocationServiceListener.ErrorType.ERR_NO_PROVIDER);
        } else {
            search.notifyError(ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE);
        }
    }
}
