package app.hci.request.search;

import app.conn.search.ConnectionRequestParams;
import app.display.FilterOptions;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIServiceRequest_SearchOnTrip;
import de.talnolor.hci.model.HCITariffRequest;

import java.util.Collections;
import java.util.Map;

/**
 * Fills a SearchOnTrip request: what the results carry, as for a trip search, and the search on the
 * trip itself (its context and the destination).
 */
public class SearchOnTripBuilder {
    public final FilterOptions configuration;
    public final Map<String, HciOptionHandler> optionHandlers;
    public final HCITariffRequest tariffRequest;

    public SearchOnTripBuilder(FilterOptions configuration, Map<String, HciOptionHandler> optionHandlers, HCITariffRequest tariffRequest) {
        this.configuration = configuration;
        this.optionHandlers = optionHandlers;
        this.tariffRequest = tariffRequest;
    }

    /**
     * @param options the request that takes the result options
     * @param request the request that takes the trip and the destination
     */
    public void build(HCIServiceRequest_SearchOnTrip options, HCIServiceRequest_SearchOnTrip request, ConnectionRequestParams params) {
        options.setGetPasslist(true);
        options.setGetPolyline(true);
        options.setGetEco(configuration.showLabels);
        if (configuration.enabled && tariffRequest != null) {
            options.setGetTariff(true);
            options.setTrfReq(tariffRequest);
        }
        if (params.tripContext != null) {
            request.setSotCtxt(params.tripContext);
        }
        if (params.targetLocation != null) {
            request.setArrLocL(Collections.singletonList(AboDatabase.toHciLocation(params.targetLocation)));
        }
    }
}
