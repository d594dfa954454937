package app.map.overlay2;

import android.content.Context;

import app.location.request.LocationRequestParams;
import de.talnolor.data.Location;

import java.util.List;

/**
 * Service that provides locations.
 */
public interface LocationSource {
	/**
	 * Gets all known locations within a bounding box.
	 *
	 * @param requestContext the context in which to query the data.
	 * @param requestParams  the params used to further filter the returned entries (e.g. {@code filterLines})
	 * @return all locations that are known for the passed parameters.
	 */
	List<Location> findLocations(Context requestContext, LocationRequestParams requestParams);
}
