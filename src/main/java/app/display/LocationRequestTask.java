/*
 * Retries a location request for the listener's fetcher after a one-second wait, unless the
 * fetcher was cancelled in the meantime. An interrupt only ends the wait early. Any pending
 * request is cancelled before the new one, which reuses the same listener, is stored and issued.
 */
package app.display;

import de.talnolor.positioning.request.LocationServiceRequest;

public final class LocationRequestTask implements Runnable {
    public final LocationFetcher.LocationServiceListener owner;
    public LocationRequestTask(LocationFetcher.LocationServiceListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LocationFetcher.LocationServiceListener owner = this.owner;
        try {
            // wait briefly before issuing the new request
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        if (!owner.fetcher.cancelled) {
            LocationServiceRequest request = new LocationServiceRequest(owner).setTimeout(10000L);
            LocationFetcher fetcher = owner.fetcher;
            if (fetcher.request != null) {
                fetcher.locationService.cancelRequest(fetcher.request);
            }
            fetcher.request = request;
            fetcher.locationService.requestLocation(fetcher.request);
        }
    }
}
