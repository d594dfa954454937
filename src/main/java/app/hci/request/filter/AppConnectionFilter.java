package app.hci.request.filter;

import app.conn.search.ConnectionRequestParams;
import de.talnolor.hci.handler.options.HciOptionHandler;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIServiceRequest_TripSearch;

import java.util.List;
import java.util.Map;

/**
 * The journey filters of a trip search: those the request itself sets and those its options set
 * through their HCI option handlers (raw/haf_hci_connection_options).
 */
public final class AppConnectionFilter {

    private AppConnectionFilter() {
    }

    /**
     * The request's products, as the station board sends them: one PROD filter on the product bits
     * (the default products when the request sets none).
     */
    public static void addRequestFilters(List<HCIJourneyFilter> filters, ConnectionRequestParams params) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(HCIJourneyFilterType.PROD);
        filter.setMode(HCIJourneyFilterMode.BIT);
        filter.setValue(String.valueOf(params.getProductsOrDefault()));
        filters.add(filter);
    }

    /**
     * The filters that the request's options set, each through the handler of its option key, in
     * the handlers' order; when a trip search is given, the filters become its journey filter list.
     */
    @SuppressWarnings("unchecked")
    public static void addOptionFilters(List<HCIJourneyFilter> filters, HCIServiceRequest_TripSearch request,
                                        ConnectionRequestParams params, Map<String, HciOptionHandler<?>> handlers) {
        if (handlers != null) {
            for (Map.Entry<String, HciOptionHandler<?>> entry : handlers.entrySet()) {
                HciOptionHandler<Object> handler = (HciOptionHandler<Object>) entry.getValue();
                handler.addFilters(filters, params.getOptionOrDefault(entry.getKey()));
            }
        }
        if (request != null) {
            request.setJnyFltrL(filters);
        }
    }
}
