/*
 * Builds a JourneyMatch request from a JourneyRequest, sends it to the HCI server and hands the
 * parsed matches, or a failure status, to the listener on the UI thread. search does the blocking
 * work on the calling thread, and start runs the same search on a new thread. Both paths end in a
 * listener call, so setListener has to come before either. buildRequest turns the request's input,
 * date, time and filters into a single-frame request, and filter builds each filter entry.
 */
package app.line.details;

import android.content.Context;
import android.text.TextUtils;

import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.kernel.RequestStatus;
import app.net.PushManager;
import app.talnolor.parser.MatchingJourneyParser;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.MatchingJourney;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyMatch;
import de.talnolor.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Finds trains by number or name on the HCI server (JourneyMatch): the date and time the request
 * sets, its stop and its product and country filters narrow the match.
 */
public class JourneyMatchService implements JourneyService {
    public final Context context;
    public final JourneyRequest request;
    /**
     * search calls this with no null check, so it must be set before start or search.
     */
    public Listener listener;

    public JourneyMatchService(Context context, JourneyRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Returns at once; the result arrives later through the listener, and the thread is not
        // kept, so it cannot be stopped from here.
        new Thread(this::search).start();
    }

    public final HCIRequest buildRequest() {
        HCIServiceRequest_JourneyMatch match = new HCIServiceRequest_JourneyMatch();
        match.setInput(request.journeyNumber);
        // Date and time are sent only when a request time exists. Each can be left out on its own
        // through dateUnset or timeUnset, and with both set the frame carries only the input and
        // the filters.
        if (request.requestTime != null) {
            if (!request.dateUnset) {
                match.setDate(AboDatabase.toHciDateFormat(request.requestTime));
            }
            if (!request.timeUnset) {
                // The time is zero-padded to at least four digits and "00" is appended, for
                // example 930 becomes "093000".
                match.setTime(String.format(Locale.ROOT, "%04d00", request.requestTime.getTime()));
            }
        }
        // Filters go in a fixed order: stop, then products, then the attribute filter. Each is
        // added only when its value exists, so the list may be empty.
        List<HCIJourneyFilter> filters = new LinkedList<>();
        if (request.startLocation != null) {
            filters.add(filter(HCIJourneyFilterType.STATIONS, HCIJourneyFilterMode.INC, request.startLocation.getName()));
        }
        String products = request.getProductFilter();
        // getProductFilter returns null for negative product bits, so in that case no product
        // filter is sent.
        if (!TextUtils.isEmpty(products)) {
            filters.add(filter(HCIJourneyFilterType.PROD, HCIJourneyFilterMode.BIT, products));
        }
        if (!TextUtils.isEmpty(request.uicFilterValue)) {
            filters.add(filter(HCIJourneyFilterType.ATTRJ, HCIJourneyFilterMode.INC, request.uicFilterValue));
        }
        match.setJnyFltrL(filters);
        return RequestFactory.createRequestWithoutOptions(context).createSingleFrameRequest(match, HCIServiceMethod.JOURNEY_MATCH);
    }

    public static HCIJourneyFilter filter(HCIJourneyFilterType type, HCIJourneyFilterMode mode, String value) {
        HCIJourneyFilter filter = new HCIJourneyFilter();
        filter.setType(type);
        filter.setMode(mode);
        filter.setValue(value);
        return filter;
    }

    public final void search() {
        try {
            // Session and request are built inside the try, so a failure while building them
            // reaches onSearchFailed just like a network or parse error.
            HCIResult result = new HciCommunicator(context).executeRequest(PushManager.createSession(context), buildRequest());
            List<MatchingJourney> journeys = new MatchingJourneyParser().getMatchingJourneys(result);
            AppUtils.runOnUiThread(() -> listener.onJourneysFound(journeys));
        } catch (Exception e) {
            RequestStatus status = new RequestStatus(RequestStatus.ErrorCode.CGI_FAIL, null, e.getLocalizedMessage());
            AppUtils.runOnUiThread(() -> listener.onSearchFailed(status));
        }
    }
}
