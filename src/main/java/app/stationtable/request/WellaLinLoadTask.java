/*
 * Builds and sends one station board request, then turns the answer into the service's results.
 * doInBackground fills a request frame from service.config: date and time, the journey anchor,
 * board type, station, product filter, direction and board URL. It then picks a communicator, runs
 * the request, may merge revitalised locations into the history and the config, and stores a
 * WellaLinResult on the service. onResult, onError and onCancelled report through a result handler
 * created with the same forward flag as the task. The task writes service.config and
 * service.results directly.
 */
package app.stationtable.request;

import android.content.Context;
import android.content.res.Resources;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.data.push.RevitalisationInfo;
import app.data.push.Trip;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.HciLocationMapper;
import app.talnolor.parser.ReconstructionMapper;
import app.hci.options.HciCommunicator;
import app.hci.options.RequestFactory;
import app.hci.request.HciRequestBuilder;
import app.history.HistoryHelper;
import app.kernel.ContextBoundTask;
import app.kernel.ListenerRegistry;
import app.kernel.RequestParams;
import app.kernel.RequestStatus;
import app.navigation.SettingsHolder;
import app.net.HciServer;
import app.net.PushManager;
import app.connection.section.WellaLinResult;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIRequestConfig;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;
import de.talnolor.net.hci.HciRecorder;
import de.talnolor.utils.AppUtils;

import app.talnolor.util.AboDatabase;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

/**
 * Background task loading the station board for the parameters of its service.
 */
public class WellaLinLoadTask extends ContextBoundTask {

    public final WellaLinService service;
    public final boolean forward;
    public final SearchService.ResultHandler resultHandler;

    public WellaLinLoadTask(WellaLinService service, Context context, boolean forward) {
        super(context);
        this.service = service;
        this.forward = forward;
        // The forward flag becomes the handler's append argument, so results from this task are
        // added or replace earlier ones accordingly.
        this.resultHandler = service.new ResultHandler(forward);
    }

    @Override
    public Object doInBackground() {
        Context context = service.context;
        Resources resources = context.getResources();
        String language = AppUtils.getLanguage();
        String s3 = resources.getString(R.string.haf_config_language_key3);

        ProductInfo auth = RequestFactory.createAuthConfig();
        FilterOptions options = RequestFactory.createOptionFlags();
        ItemInfo client = RequestFactory.createClientConfig(context);

        HciRequestBuilder builder = new HciRequestBuilder(language, s3, auth, options, client);
        WellaLinConfig config = service.config;

        // The request time is used only when no journey is set.
        CalendarDate date = config.requestTime;
        HCIRequest request = builder.build();

        LinkedList<HCIServiceRequestFrame> frames = new LinkedList<>();
        HCIServiceRequestFrame frame = new HCIServiceRequestFrame();
        HCIRequestConfig requestConfig = builder.createConfig();
        requestConfig.setRtMode(AboDatabase.toHciRtMode(config.realtimeMode));

        frame.setCfg(requestConfig);
        frame.setMeth(HCIServiceMethod.STATION_BOARD);

        HCIServiceRequest_WellaLin wellaLin = new HCIServiceRequest_WellaLin();

        if (config.journey != null) {
            CalendarDate calcDate = null;
            // Cases, with D the departure flag: D with a departure time anchors to the journey; D
            // without one plans from the arrival time or now. Not D with an arrival time anchors
            // to the journey; not D without one plans from the departure time or now.
            if (!config.departFlag || !(config.getDepartureTime() == null)) {
                if (!config.departFlag && config.getArrivalTime() == null) {
                    if (config.getDepartureTime() != null) {
                        calcDate = config.getDepartureTime();
                    } else {
                        calcDate = new CalendarDate();
                    }
                }
            } else if (config.getArrivalTime() != null) {
                calcDate = config.getArrivalTime();
            } else {
                calcDate = new CalendarDate();
            }

            // A set calcDate means the stop lacks the time for the board's direction, so a plain
            // date and time are sent with no journey id.
            if (calcDate != null) {
                wellaLin.setDate(AboDatabase.toHciDateFormat(calcDate));
                wellaLin.setTime(AboDatabase.formatHciTime(calcDate, true));
            } else if (config.departFlag) {
                // Departure boards send the stop's departure time in ATimeS, arrival boards send
                // its arrival time in DTimeS, and both send the journey handle as jid.
                wellaLin.setDate(AboDatabase.toHciDateFormat(config.getDepartureTime()));
                wellaLin.setATimeS(AboDatabase.formatHciTime(config.getDepartureTime(), true));
                wellaLin.setJid(config.getHandle());
            } else {
                wellaLin.setDate(AboDatabase.toHciDateFormat(config.getArrivalTime()));
                wellaLin.setDTimeS(AboDatabase.formatHciTime(config.getArrivalTime(), true));
                wellaLin.setJid(config.getHandle());
            }
        } else if (date != null) {
            wellaLin.setDate(AboDatabase.toHciDateFormat(date));
            wellaLin.setTime(AboDatabase.formatHciTime(date, true));
        }
        SettingsHolder settings = SettingsHolder.instance;
        // Both limits default to 0, and a stored value of 0 or less leaves its field unset.
        int duration = settings.store.getInt("STATIONTABLE_REQUEST_MAX_DURATION", 0);
        int journeyCount = settings.store.getInt("STATIONTABLE_REQUEST_MAX_JOURNEY", 0);
        if (duration > 0) {
            wellaLin.setDur(duration);
        }
        if (journeyCount > 0) {
            wellaLin.setMaxJny(journeyCount);
        }
        // Two flags give four types: departure or arrival, each with or without mast.
        wellaLin.setType(config.departFlag ? (config.mast ? HCIWellaLinType.DEP_MAST : HCIWellaLinType.DEP) : (config.mast ? HCIWellaLinType.ARR_MAST : HCIWellaLinType.ARR));

        // station the board is requested for
        Location start = config.startLocation;
        if (start != null) {
            wellaLin.setStbLoc(AboDatabase.toHciLocation(start));
        }

        LinkedList<HCIJourneyFilter> journeyFilters = new LinkedList<>();
        // The product bits go out as their decimal string; the filter is sent only for a
        // non-empty product string.
        String products = String.valueOf(config.getProductsOrDefault());
        if (products.length() > 0) {
            HCIJourneyFilter filter = new HCIJourneyFilter();
            filter.setType(HCIJourneyFilterType.PROD);
            filter.setMode(HCIJourneyFilterMode.BIT);
            filter.setValue(products);
            journeyFilters.add(filter);
        }
        wellaLin.setJnyFltrL(journeyFilters);
        if (config.possibleDestinations != null) {
            // Only the first destination is sent as the direction. The map constructor leaves the
            // array null, never empty, when there are none.
            wellaLin.setDirLoc(AboDatabase.toHciLocation(config.possibleDestinations[0]));
        }
        if (config.wellaLinUrl != null) {
            wellaLin.setQrCode(config.wellaLinUrl);
        }
        frame.setReq(wellaLin);
        frames.add(frame);
        request.setSvcReqL(frames);

        HciCommunicator communicator;
        // a separate server may be configured for station boards
        if (MainConfig.instance.store.properties.containsKey("URL_HCI_SERVER_STATIONTABLE")) {
            Object companion = HciCommunicator.Companion;
            Context serviceContext = service.context;
            Intrinsics.checkNotNullParameter(serviceContext, "context");
            HciServer server;
            if (MainConfig.instance.store.properties.containsKey("URL_HCI_SERVER_STATIONTABLE")) {
                // The server is built from the station board URL and the alternative document URL
                // read from MainConfig.
                String url = MainConfig.instance.store.getString("URL_HCI_SERVER_STATIONTABLE", null);
                String alternativeUrl = MainConfig.instance.store.getString("URL_HCI_DOCUMENT_ALTERNATIVE", null);
                server = new HciServer(url, alternativeUrl);
            } else {
                server = PushManager.getHciEndpoints();
            }
            Intrinsics.checkNotNullExpressionValue(server, "HciConfiguration.getHCIServer(serverUrlKey)");
            communicator = new HciCommunicator(serviceContext, server);
        } else {
            Object companion = HciCommunicator.Companion;
            Context serviceContext = service.context;
            communicator = new HciCommunicator(serviceContext);
        }

        if (service.recordMode != ListenerRegistry.StoreMode.OFF) {
            // STORE selects mode 2 and any other non-OFF mode selects 3. Recorded files are named
            // from recordFile.
            int mode = (service.recordMode == ListenerRegistry.StoreMode.STORE) ? 2 : 3;
            communicator.setMode(mode);
            communicator.setNameProvider(new HciRecorder.FileNamer(service.recordFile, false, ""));
        }

        // The request runs synchronously on this background thread, and the returned result feeds
        // the history update and the result object below.
        HCIResult result = communicator.executeRequest(taskHandle, request);
        // The history is updated only when the HISTORY_UPDATE_IN_SEARCH flag is set and the config
        // has a start location.
        if (MainConfig.instance.getBoolean("HISTORY_UPDATE_IN_SEARCH", false) && service.config.startLocation != null) {
            HciLocationMapper mapper = new HciLocationMapper();
            Vector<RevitalisationInfo> revitalized = mapper.revitalizedLocations(result);

            WellaLinConfig clone = service.config;
            Map<String, Location> locations = HistoryHelper.toLocationMap(revitalized);
            HistoryHelper.mergeLocations(locations, false);

            Map<String, Location> update = clone.getStartLocations();
            boolean changed = false;
            boolean invalid = false;

            for (Map.Entry<String, Location> entry : update.entrySet()) {
                String key = entry.getKey();
                Location original = entry.getValue();

                String locationKey = original.createKey();
                Location alias = locations.get(locationKey);
                if (alias != null) {
                    alias.setAlias(original.getAlias());
                }

                // A known key uses the mapped location, which has taken over the original alias;
                // an unknown key keeps the original. A key mapped to null stops the loop.
                Location loc = locations.containsKey(locationKey) ? alias : original;
                if (loc == null) {
                    // invalid location; stop checking and keep the current parameters
                    invalid = true;
                    break;
                } else if (loc != original) {
                    changed = true;
                    update.put(key, loc);
                }
            }

            RequestParams newConfig;
            if (invalid) {
                // After an invalid entry, service.config is left unchanged.
                newConfig = null;
            } else if (changed) {
                // A changed config is rebuilt from its query string and then gets the updated
                // locations through setLocations. service.config therefore becomes a new object,
                // and the cast below needs parse to return a WellaLinConfig.
                newConfig = RequestParams.parse(clone.toQueryString());
                newConfig.setLocations(update);
            } else {
                // clone is the same object as service.config, so assigning it back changes
                // nothing.
                newConfig = clone;
            }

            if (newConfig != null) {
                service.config = (WellaLinConfig) newConfig;
            }
        }
        ReconstructionMapper parser = builder.parser;
        WellaLinConfig vars = service.config;
        Objects.requireNonNull(parser);
        // The result is built from the config as possibly updated by the history step.
        service.results = new WellaLinResult(vars, result);

        // take the start location from the first result if it is missing or of type 99
        Location origin = service.config.startLocation;
        // The result count is checked both for a null origin and for type 99; with no results the
        // origin is left as it is.
        if ((origin == null || origin.getType() == Location.TYP_DUMMY) && service.results.size() > 0) {
            // For example, a board requested with no start location takes the stop location of its
            // first entry.
            service.config.startLocation = service.results.get(0).getStop().getLocation();
        }
        return service.results;
    }

    @Override
    public void onCancelled() {
        resultHandler.onCancelled();
    }

    @Override
    public void onError(Exception ex) {
        Context activity = service.context;
        // Every exception from doInBackground is reported as a status result, never as a finish.
        RequestStatus status = CoroutineUtils.createErrorStatus(ex, activity.getString(R.string.haf_error_linfo_msg));
        resultHandler.onResult(status);
    }

    @Override
    public void onResult(Object object) {
        Trip result = (Trip) object;

        // A trip that carries a reservation passes it to the handler's onResult in place of
        // onFinish.
        if (result.getReservation() != null) {
            resultHandler.onResult(result.getReservation());
        } else {
            resultHandler.onFinish();
        }
    }
}
