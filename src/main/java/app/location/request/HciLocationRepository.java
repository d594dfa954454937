/*
 * Turns location params into HCI service frames, sends them as one request and maps the response
 * to a single list of locations. Any exception comes back as a Result.Failure instead of being
 * thrown. search drives the flow: createFrame picks LocMatch or LocGeoPos for each params object,
 * and toCoord converts points. onStoreAction sets the record or playback mode and file, which
 * search reads on each call. searchSuspend only delegates to the blocking search.
 */
package app.location.request;

import android.content.Context;

import app.display.Result;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.hci.request.RequestBuilder;
import app.kernel.ListenerRegistry;
import app.net.PushManager;
import app.talnolor.parser.HciLocationMapper;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationField;
import de.talnolor.hci.model.HCILocationInput;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_LocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocMatch;
import de.talnolor.net.hci.HciRecorder;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * LocationRepository that asks the HCI server: a location given by name (flags 0) is matched by
 * name (LocMatch), any other is searched around its coordinates, the given center or the middle of
 * the bounding box (LocGeoPos). All params go out as frames of one request. A store action makes
 * the request record to or play back from the named file, as for the station board.
 */
public final class HciLocationRepository implements LocationRepository {
    public final Context context;
    /**
     * OFF means a plain request; onStoreAction changes it, and search reads it again on every
     * call.
     */
    public ListenerRegistry.StoreMode storeMode = ListenerRegistry.StoreMode.OFF;
    public String storeFile;

    public HciLocationRepository(Context context) {
        this.context = context;
    }

    @Override
    public Result<List<Location>> search(LocationRequestParams... requestParams) {
        try {
            // One builder gives every frame its config and then assembles the request, so all
            // frames come from the same setup.
            RequestBuilder builder = RequestFactory.createRequestWithoutOptions(context);
            List<HCIServiceRequestFrame> frames = new ArrayList<>();
            for (LocationRequestParams params : requestParams) {
                HCIServiceRequestFrame frame = createFrame(params);
                // Params that name neither a location nor a point produce no frame and are skipped
                // instead of failing the whole search.
                if (frame != null) {
                    frame.setCfg(builder.createRequestConfig());
                    frames.add(frame);
                }
            }
            // With no frames and no store mode, the server is not called and an empty list is
            // returned. In a store mode, even an empty request is executed, so recording or
            // playback still happens.
            if (frames.isEmpty() && storeMode == ListenerRegistry.StoreMode.OFF) {
                return new Result.Success<List<Location>>(new ArrayList<>());
            }
            HCIRequest request = builder.createRequestFromFrames(frames);
            HciCommunicator communicator = new HciCommunicator(context);
            if (storeMode != ListenerRegistry.StoreMode.OFF) {
                // STORE maps to communicator mode 2, and any other non-OFF mode maps to 3.
                communicator.setMode(storeMode == ListenerRegistry.StoreMode.STORE ? 2 : 3);
                communicator.setNameProvider(new HciRecorder.FileNamer(storeFile, false, ""));
            }
            HCIResult result = communicator.executeRequest(PushManager.createSession(context), request);
            // The results of all frames are mapped together into one list.
            return new Result.Success<List<Location>>(new HciLocationMapper().locationsFromResult(result, false));
        } catch (Exception e) {
            return new Result.Failure(e);
        }
    }

    /**
     * @return the frame for these params, or null when they name neither a location nor an area
     */
    public final HCIServiceRequestFrame createFrame(LocationRequestParams params) {
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        Location location = params.location;
        // A location is matched by name only when flags is 0. With any other flags it falls
        // through to the coordinate search below, even though it has a name.
        if (location != null && params.flags == 0) {
            HCILocation query = new HCILocation();
            query.setName(location.getName());
            query.setType(HCILocationType.ALL);
            HCILocationInput input = new HCILocationInput();
            input.setLoc(query);
            input.setField(HCILocationField.S);
            // A count of zero or less leaves the maximum unset.
            if (params.count > 0) {
                input.setMaxLoc(params.count);
            }
            HCIServiceRequest_LocMatch match = new HCIServiceRequest_LocMatch();
            match.setInput(input);
            frame.setMeth(HCIServiceMethod.LOC_MATCH);
            frame.setReq(match);
            return frame;
        }

        HCIServiceRequest_LocGeoPos geoPos = new HCIServiceRequest_LocGeoPos();
        // The box is used only when requested and no location is given, so a given location wins
        // over the box and is searched around its point.
        if (params.useBoundingBox && location == null) {
            HCIGeoRect rect = new HCIGeoRect();
            // Both corners go through toCoord, which dereferences the point, so a missing corner
            // throws and the whole search returns a Failure.
            rect.setLlCrd(toCoord(params.boundingBoxLL));
            rect.setUrCrd(toCoord(params.boundingBoxUR));
            geoPos.setRect(rect);
        } else {
            // The ring's center is params.center first, then the location's point; with neither,
            // the params yield no frame.
            GeoPoint center = params.center != null ? params.center : location != null ? location.getPoint() : null;
            if (center == null) {
                return null;
            }
            HCIGeoRing ring = new HCIGeoRing();
            ring.setCCrd(toCoord(center));
            geoPos.setRing(ring);
        }
        if (params.count > 0) {
            geoPos.setMaxLoc(params.count);
        }
        // Stops are always requested, and POIs only when includeFoot is set.
        geoPos.setGetStops(true);
        geoPos.setGetPOIs(params.includeFoot);
        frame.setMeth(HCIServiceMethod.LOC_GEO_POS);
        frame.setReq(geoPos);
        return frame;
    }

    public static HCICoord toCoord(GeoPoint point) {
        HCICoord coord = new HCICoord();
        // Longitude goes to x and latitude to y, both as E6 integers; for example, latitude 52.5
        // is 52500000.
        coord.setX(point.getLongitudeE6());
        coord.setY(point.getLatitudeE6());
        return coord;
    }

    /**
     * Blocks like search; callers run it off the main thread.
     */
    @Override
    public Object searchSuspend(LocationRequestParams[] requestParams, Continuation<? super Result<? extends List<? extends Location>>> continuation) {
        // Never suspends: it returns the finished Result directly, and the continuation goes
        // unused.
        return search(requestParams);
    }

    @Override
    public void onStoreAction(ListenerRegistry.StoreMode mode, String filename) {
        // Both values take effect from the next search call on.
        this.storeMode = mode;
        this.storeFile = filename;
    }
}
