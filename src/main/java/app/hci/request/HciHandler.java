package app.hci.request;

import android.content.Context;

import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.HciLocationMapper;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest;
import de.talnolor.hci.model.HCIGeoRect;
import de.talnolor.hci.model.HCIServiceRequest_EventLocGeoPos;
import de.talnolor.hci.model.HCIServiceRequest_LocDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Request builder for single-frame location requests (location details, location graph), with the
 * mapper that turns their results into the app's locations.
 */
public class HciHandler extends RequestBuilder {
    public final Context context;
    /** The package of the app's resources, as RequestFactory passes it. */
    public final String resourcePackage;
    public final HciLocationMapper locationMapper = new HciLocationMapper();

    public HciHandler(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, Context context, String resourcePackage) {
        super(version, language, authentication, configuration, client, null);
        this.context = context;
        this.resourcePackage = resourcePackage;
    }

    public HCIRequest createRequest(HCIServiceRequest request, HCIServiceMethod method) {
        return createSingleFrameRequest(request, method);
    }

    /**
     * The service part of an event search: the events inside rect on date (yyyyMMdd; null for
     * the server's today).
     */
    public HCIServiceRequest_EventLocGeoPos createEventLocGeoPosRequest(String date, HCIGeoRect rect) {
        HCIServiceRequest_EventLocGeoPos request = new HCIServiceRequest_EventLocGeoPos();
        request.setDate(date);
        request.setRect(rect);
        return request;
    }

    /**
     * Asks for the current state of stored locations (LocDetails): each goes out under its key as
     * eteId, and the answer's common.reqLocL tells by that key whether it is still valid, was
     * updated or is gone (locationMapper.revitalizedLocations reads it).
     */
    public HCIRequest buildRequest(Map<String, Location> locations) {
        List<HCILocation> locL = new ArrayList<>();
        for (Map.Entry<String, Location> entry : locations.entrySet()) {
            HCILocation location = AboDatabase.toHciLocation(entry.getValue());
            if (location != null) {
                location.setEteId(entry.getKey());
                locL.add(location);
            }
        }
        HCIServiceRequest_LocDetails details = new HCIServiceRequest_LocDetails();
        details.setLocL(locL);
        return createRequest(details, HCIServiceMethod.LOC_DETAILS);
    }
}
