/*
 * Builds connection-search requests, choosing between a fresh TRIP_SEARCH and a SEARCH_ON_TRIP
 * that continues from an earlier trip context, connection or journey. TripSearchBuilder or
 * SearchOnTripBuilder fills the search-specific fields, sharing the configuration, option handlers
 * and tariff request. buildRequest then attaches a config carrying the realtime mode, along with
 * the common header.
 */
package app.hci.request;

import app.conn.search.ConnectionRequestParams;
import app.data.push.CalendarDate;
import app.data.push.Stop;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.ResultSupport;
import app.talnolor.util.AboDatabase;
import app.hci.request.search.SearchOnTripBuilder;
import app.hci.request.search.TripSearchBuilder;
import app.hci.tariff.TariffRequestProvider;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCILocationData;
import de.talnolor.hci.model.HCILocationDataType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCISearchOnTripMode;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

import java.util.Collections;
import java.util.Map;

public class JourneySearchRequestBuilder extends RequestBuilder {
    public final ResultSupport searchOptions = new ResultSupport();
    /**
     * Passed to whichever search builder each request uses.
     */
    public final Map<String, HciOptionHandler> optionHandlers;

    public JourneySearchRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, Map<String, HciOptionHandler> optionHandlers, TariffRequestProvider tariffRequestSource) {
        super(version, language, authentication, configuration, client, tariffRequestSource);
        this.optionHandlers = optionHandlers;
    }

    /**
     * Replaces any config already on the frame with a fresh one whose realtime mode comes from
     * params, then wraps the frame as the request's only service request.
     */
    public final HCIRequest buildRequest(ConnectionRequestParams params, HCIServiceRequestFrame frame) {
        HCIRequestConfig cfg = createRequestConfig();
        cfg.setRtMode(AboDatabase.toHciRtMode(params.realtimeMode));
        frame.setCfg(cfg);

        HCIRequest req = createRequest();
        req.setSvcReqL(Collections.singletonList(frame));
        return req;
    }

    public HCIRequest buildSearchRequest(ConnectionRequestParams params, String layoutExtension) {
        if (params == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }
        HCIServiceRequestFrame frame;
        // Without a trip context, connection or journey this is a new trip search; any one makes it a
        // search on an existing trip.
        if (params.tripContext == null && params.connection == null && params.journey == null) {
            frame = new HCIServiceRequestFrame();
            frame.setMeth(HCIServiceMethod.TRIP_SEARCH);

            // getTariffRequest is null when no tariff source was given, and the builder receives
            // that null as is; layoutExtension is used only in this branch.
            HCIServiceRequest_TripSearch tripSearchReq = new HCIServiceRequest_TripSearch();
            (new TripSearchBuilder(configuration, optionHandlers, getTariffRequest(), layoutExtension)).build(tripSearchReq, params);

            frame.setReq(tripSearchReq);
        } else {
            frame = new HCIServiceRequestFrame();
            frame.setMeth(HCIServiceMethod.SEARCH_ON_TRIP);

            // The assignments below follow the builder's build call, so for jid, sotMode, locData
            // and reconL the values set here are the ones sent.
            HCIServiceRequest_SearchOnTrip searchOnTripRequest = new HCIServiceRequest_SearchOnTrip();
            (new SearchOnTripBuilder(configuration, optionHandlers, getTariffRequest())).build(searchOnTripRequest, searchOnTripRequest, params);
            // With a journey, the search starts from its first stop as a departure, matched by
            // journey id.
            if (params.journey != null) {
                searchOnTripRequest.setJid(params.getJourneyId());
                searchOnTripRequest.setSotMode(HCISearchOnTripMode.JI);
                Stop stop = params.journey.getAllStops().getStop(0);
                // The date comes from the stops' departure date and the time from the stop at index 0.
                CalendarDate arrDepDate = new CalendarDate(params.journey.getAllStops().getDepartureDate().getDate(), stop.getDepartureTime());
                HCILocationData locData = new HCILocationData();
                locData.setLoc(AboDatabase.toHciLocation(stop.getLocation()));
                locData.setType(HCILocationDataType.DEP);
                locData.setDate(AboDatabase.toHciDateFormat(arrDepDate));
                // formatHciTime is called with true here, while the date is formatted separately
                // by toHciDateFormat from the same CalendarDate.
                locData.setTime(AboDatabase.formatHciTime(arrDepDate, true));
                searchOnTripRequest.setLocData(locData);
            }
            // Set for every search on trip, with or without a journey; the false argument is
            // passed through to buildReconstructionList.
            searchOnTripRequest.setReconL(ReconstructionUtils.buildReconstructionList(params, false));
            frame.setReq(searchOnTripRequest);
        }
        // Both branches share buildRequest, so the realtime mode and header are applied the same
        // way.
        return buildRequest(params, frame);
    }
}
