/*
 * Builds JOURNEY_GEO_POS requests for journey positions, either inside a map viewport or around a
 * single start location. The viewport form takes an optional time, filters, paging and position
 * mode. Each optional field of the JourneyRequest is copied only when it holds a usable value, so
 * unset parameters leave the request field unset. Both methods end in createSingleFrameRequest,
 * which adds the common header and frame config.
 */
package app.hci.request;

import android.text.TextUtils;

import app.data.push.CalendarDate;
import app.data.push.Connection;
import app.data.push.Journey;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.MatchingJourneyParser;
import app.talnolor.util.AboDatabase;
import app.hci.tariff.TariffRequestProvider;
import app.line.details.JourneyRequest;

import de.talnolor.data.TalnolorDataTypes.ZugPosMode;
import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGeoRing;
import de.talnolor.hci.model.HCIJourneyFilter;
import de.talnolor.hci.model.HCIJourneyFilterMode;
import de.talnolor.hci.model.HCIJourneyFilterType;
import de.talnolor.hci.model.HCIJourneyTrainPosMode;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequest_JourneyGeoPos;

import java.util.LinkedList;

public class JourneyGeoPosRequestBuilder extends RequestBuilder {
    public MatchingJourneyParser geoPosOptions = new MatchingJourneyParser();

    public JourneyGeoPosRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client, TariffRequestProvider tariffRequestSource) {
        super(version, language, authentication, configuration, client, tariffRequestSource);
    }

    public HCIRequest buildJourneyGeoPos(JourneyRequest params) {
        HCIServiceRequest_JourneyGeoPos geoPosReq = new HCIServiceRequest_JourneyGeoPos();

        geoPosReq.setRect(AboDatabase.toHciGeoRect(params.viewport));

        CalendarDate time = params.requestTime;
        // Time and date are set together from the same CalendarDate, or both are left out when no
        // request time is given.
        if (time != null) {
            geoPosReq.setTime(AboDatabase.displayText(time));
            geoPosReq.setDate(AboDatabase.toHciDateFormat(time));
        }

        int timeWindow = params.timeWindow;
        // A time window of zero or less leaves maxJny unset.
        if (timeWindow > 0) {
            geoPosReq.setMaxJny(timeWindow);
        }

        // setup filters
        Journey journey = params.journey2;
        Connection connection = params.stationInfo;
        String filter = params.getProductFilter();
        String fallbackName = params.fallbackName;
        // Stays true unless a journey or connection filter is chosen; it then decides whether the
        // product filter may be added.
        boolean showAllConnectionsOnMap = true;
        // The filter list is created only when one of these four inputs is present; a
        // uicFilterValue on its own does not create one.
        if (connection != null || journey != null || !TextUtils.isEmpty(filter) || !TextUtils.isEmpty(fallbackName)) {
            LinkedList<HCIJourneyFilter> filterL = new LinkedList<HCIJourneyFilter>();
            // Only one of the journey, connection and station filters is added, in that order of
            // priority: given both a journey and a connection, only the JID filter is sent.
            if (journey != null) {
                HCIJourneyFilter modernFilter = new HCIJourneyFilter();
                modernFilter.setType(HCIJourneyFilterType.JID);
                modernFilter.setMode(HCIJourneyFilterMode.INC);
                modernFilter.setValue(journey.getHandle().getKey());
                filterL.add(modernFilter);
                showAllConnectionsOnMap = false;
            } else if (connection != null) {
                HCIJourneyFilter modernFilter = new HCIJourneyFilter();
                modernFilter.setType(HCIJourneyFilterType.CTX_RECON);
                modernFilter.setMode(HCIJourneyFilterMode.INC);
                modernFilter.setValue(connection.getReconstructionKey());
                filterL.add(modernFilter);
                showAllConnectionsOnMap = false;
            } else if (!TextUtils.isEmpty(fallbackName)) {
                HCIJourneyFilter modernFilter = new HCIJourneyFilter();
                modernFilter.setType(HCIJourneyFilterType.STATIONS);
                modernFilter.setMode(HCIJourneyFilterMode.INC);
                modernFilter.setValue(fallbackName);
                filterL.add(modernFilter);
            }

            // Example: a connection plus a product filter gives one CTX_RECON entry and no PROD
            // entry, while a station name plus a product filter gives a STATIONS entry and a PROD
            // entry.
            if (showAllConnectionsOnMap && !TextUtils.isEmpty(filter)) {
                HCIJourneyFilter modernFilter = new HCIJourneyFilter();
                modernFilter.setType(HCIJourneyFilterType.PROD);
                modernFilter.setMode(HCIJourneyFilterMode.BIT);
                modernFilter.setValue(filter);
                filterL.add(modernFilter);
            }

            // Added whenever the list exists and the value is non-empty, whichever filter came
            // before it.
            if(!TextUtils.isEmpty(params.uicFilterValue)) {
                HCIJourneyFilter modernFilter = new HCIJourneyFilter();
                modernFilter.setType(HCIJourneyFilterType.ATTRJ);
                modernFilter.setMode(HCIJourneyFilterMode.INC);
                modernFilter.setValue(params.uicFilterValue);
                filterL.add(modernFilter);
            }

            geoPosReq.setJnyFltrL(filterL);
        }

        int min = params.minChanges;
        int max = params.maxChanges;
        // Both values must be positive; if either is zero or negative, neither perSize nor perStep
        // is set.
        if (min > 0 && max > 0) {
            geoPosReq.setPerSize(min);
            geoPosReq.setPerStep(max);
        }

        ZugPosMode mode = params.positionMode;
        // Each listed mode maps to the HCI mode of the same name; any other value, including null,
        // leaves trainPosMode unset.
        if (mode == ZugPosMode.CALC) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.CALC);
        } else if (mode == ZugPosMode.CALC_REPORT) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.CALC_REPORT);
        } else if (mode == ZugPosMode.CALC_FOR_REPORT) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT);
        } else if (mode == ZugPosMode.CALC_FOR_REPORT_START) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.CALC_FOR_REPORT_START);
        } else if (mode == ZugPosMode.CALC_ONLY) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.CALC_ONLY);
        } else if (mode == ZugPosMode.REPORT_ONLY) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY);
        } else if (mode == ZugPosMode.REPORT_ONLY_WITH_STOPS) {
            geoPosReq.setTrainPosMode(HCIJourneyTrainPosMode.REPORT_ONLY_WITH_STOPS);
        }

        geoPosReq.setOnlyRT(params.directOnly);

        return createSingleFrameRequest(geoPosReq, HCIServiceMethod.JOURNEY_GEO_POS);
    }

    public HCIRequest buildNearbyJourneys(JourneyRequest params) {
        Location loc = params.startLocation;
        // Only startLocation is read from params, and a null location throws before any request
        // object is built.
        if (loc == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIGeoRing geoRing = new HCIGeoRing();
        // The ring is centred on the start location's x and y, with its maximum distance set to -1
        // and the journey count set to 15.
        geoRing.setMaxDist(-1);
        HCICoord center = new HCICoord();
        center.setX(loc.getX());
        center.setY(loc.getY());
        geoRing.setCCrd(center);

        HCIServiceRequest_JourneyGeoPos geoPosReq = new HCIServiceRequest_JourneyGeoPos();
        geoPosReq.setMaxJny(15);
        geoPosReq.setRing(geoRing);

        return createSingleFrameRequest(geoPosReq, HCIServiceMethod.JOURNEY_GEO_POS);
    }
}
