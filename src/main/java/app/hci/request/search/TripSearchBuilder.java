package app.hci.request.search;

import app.conn.search.ConnectionRequestParams;
import app.display.FilterOptions;
import app.hci.request.filter.AppConnectionFilter;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;
import de.talnolor.hci.model.HCITariffRequest;
import de.talnolor.hci.model.HCIViaLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fills a TripSearch request from the connection request: origin, destination and vias, the time
 * and its direction, the number of connections, the journey filters (products and options), and
 * what the results carry (pass lists, polylines, eco data and, with a tariff request, fares).
 */
public class TripSearchBuilder {
    public final FilterOptions configuration;
    public final Map<String, HciOptionHandler> optionHandlers;
    public final HCITariffRequest tariffRequest;
    public final String layoutExtension;

    public TripSearchBuilder(FilterOptions configuration, Map<String, HciOptionHandler> optionHandlers, HCITariffRequest tariffRequest, String layoutExtension) {
        this.configuration = configuration;
        this.optionHandlers = optionHandlers;
        this.tariffRequest = tariffRequest;
        this.layoutExtension = layoutExtension;
    }

    public void build(HCIServiceRequest_TripSearch request, ConnectionRequestParams params) {
        request.getDepLocL().add(AboDatabase.toHciLocation(params.startLocation));
        request.getArrLocL().add(AboDatabase.toHciLocation(params.targetLocation));
        List<HCIViaLocation> vias = new ArrayList<>();
        for (int i = 0; i < params.vias.length; i++) {
            HCILocation via = AboDatabase.toHciLocation(params.vias[i]);
            if (via != null) {
                HCIViaLocation viaLocation = new HCIViaLocation();
                viaLocation.setLoc(via);
                // the stay at the via in minutes; none is sent without one
                if (params.viaDurations[i] > 0) {
                    viaLocation.setMin(params.viaDurations[i]);
                }
                vias.add(viaLocation);
            }
        }
        if (!vias.isEmpty()) {
            request.setViaLocL(vias);
        }
        if (params.requestTime != null) {
            request.setOutDate(AboDatabase.toHciDateFormat(params.requestTime));
            request.setOutTime(AboDatabase.formatHciTime(params.requestTime, true));
        }
        request.setOutFrwd(params.departFlag);
        if (params.maxResults > 0) {
            request.setNumF(params.maxResults);
        }
        // the products and the options the user picked go out as the journey filters
        List<HCIJourneyFilter> filters = new ArrayList<>();
        AppConnectionFilter.addRequestFilters(filters, params);
        AppConnectionFilter.addOptionFilters(filters, request, params, (Map) optionHandlers);
        request.setGetPasslist(true);
        request.setGetPolyline(true);
        request.setGetEco(configuration.showLabels);
        if (configuration.enabled && tariffRequest != null) {
            request.setGetTariff(true);
            request.setTrfReq(tariffRequest);
        }
    }
}
