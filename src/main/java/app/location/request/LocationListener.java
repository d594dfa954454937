/*
 * RequestCallback that also receives the list of locations a request found.
 */
package app.location.request;

import app.kernel.RequestCallback;

import de.talnolor.data.Location;

import java.util.List;

public interface LocationListener extends RequestCallback
{
    void onLocations(final List<Location> locations);
}
