/*
 * Swaps the start locations of request parameters for resolved ones looked up through a
 * LocationMapCache. It can also collect those locations into a map keyed by their createKey value.
 */
package app.display;

import de.talnolor.data.Location;

import app.kernel.RequestParams;

import java.util.Map;

/**
 * Resolves all locations of a {@link RequestParams} from a given location map.
 */
public class TripLocationResolver implements LocationResolver<RequestParams> {
    public final LocationMapCache locationMapper = new LocationMapCache();

    @Override
    public RequestParams resolve(RequestParams req, Map<String, Location> locations, boolean relativeJourneyDestination) {
        Map<String, Location> params = req.getStartLocations();
        boolean replaced = false;

        for (String id : params.keySet()) {
            Location replaceLoc = params.get(id);
            Location loc = this.locationMapper.resolveLocation(replaceLoc, locations, relativeJourneyDestination);
            // One unresolvable location makes the whole request unresolvable, even if earlier
            // entries were already replaced.
            if (loc == null) {
                return null;
            }
            // Identity comparison: only a different object counts as a replacement.
            if (loc != replaceLoc) {
                replaced = true;
                params.put(id, loc);
            }
        }

        // With nothing replaced, the same request object is returned. Otherwise a copy is made by
        // a round trip through the query string and is given the updated locations.
        if (!replaced) return req;
        RequestParams request = RequestParams.parse(req.toQueryString());
        request.setLocations(params);
        return request;
    }

    @Override
    public void collectKeys(RequestParams req, Map<String, Location> locations) {
        for (Location location : req.getStartLocations().values()) {
            String key = location.createKey();
            // Locations whose createKey is null are skipped; for equal keys, the later location
            // wins.
            if (key != null) {
                locations.put(key, location);
            }
        }
    }
}
