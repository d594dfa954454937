/*
 * Builds JOURNEY_DETAILS requests from journey handles, either as one frame for a single handle or
 * as one frame per handle in a batch. The single form adds the departure date, time and location
 * taken from the handle when they are present. The batch form sends only each journey id.
 */
package app.hci.request;

import app.data.push.AbstractKey;
import app.data.push.CalendarDate;
import app.display.FilterOptions;
import app.display.ItemInfo;
import app.display.ProductInfo;
import app.talnolor.parser.JourneyDetailsParser;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCIRequest;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceRequestFrame;
import de.talnolor.hci.model.HCIServiceRequest_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsRequestBuilder extends RequestBuilder {
    public JourneyDetailsParser detailsConfig = new JourneyDetailsParser();

    public JourneyDetailsRequestBuilder(String version, String language, ProductInfo authentication, FilterOptions configuration, ItemInfo client) {
        super(version, language, authentication, configuration, client, null);
    }

    public HCIRequest buildJourneyDetails(AbstractKey journeyHandle) {
        if (journeyHandle == null) {
            throw new IllegalArgumentException("parameter may not be null");
        }

        HCIServiceRequest_JourneyDetails journeyDetail = new HCIServiceRequest_JourneyDetails();
        journeyDetail.setJid(journeyHandle.getKey());

        // The date is set only when the handle has a stop value; otherwise the request carries
        // just the id.
        if (journeyHandle.getStop() != null) {
            journeyDetail.setDDate(AboDatabase.toHciDateFormat(journeyHandle.getStop()));
        }
        if (journeyHandle.getStatus() != null) {
            int seconds = journeyHandle.getStatus().getDepartureTime();
            // A negative departure time is treated as absent: only the time is skipped, and the
            // location below is still set from the status.
            if (seconds >= 0) {
                journeyDetail.setDTime(AboDatabase.displayText(CalendarDate.fromDateTime(0, seconds)));
            }
            journeyDetail.setDLoc(AboDatabase.toHciLocation(journeyHandle.getStatus().getLocation()));
        }
        return createSingleFrameRequest(journeyDetail, HCIServiceMethod.JOURNEY_DETAILS);
    }

    public HCIRequest buildJourneyDetailsBatch(List<AbstractKey> journeyHandles) {
        // An empty list is rejected; otherwise each handle yields its own frame inside one
        // request.
        if (journeyHandles.size() == 0) {
            throw new IllegalArgumentException("No JourneyHandles provided");
        }

        HCIRequest req = createRequest();
        List<HCIServiceRequestFrame> svcReqL = new ArrayList<HCIServiceRequestFrame>();
        for (int i = 0; i < journeyHandles.size(); i++) {
            HCIServiceRequestFrame svcReq = new HCIServiceRequestFrame();
            // Each frame gets a fresh config from createRequestConfig rather than sharing one
            // object.
            svcReq.setCfg(createRequestConfig());
            svcReq.setMeth(HCIServiceMethod.JOURNEY_DETAILS);
            // Frame ids are the list indexes as strings, so three handles give ids "0", "1" and
            // "2", matching each frame to its input position.
            svcReq.setId(String.valueOf(i));

            HCIServiceRequest_JourneyDetails subReq = new HCIServiceRequest_JourneyDetails();
            subReq.setJid(journeyHandles.get(i).getKey());
            svcReq.setReq(subReq);
            svcReqL.add(svcReq);
        }

        req.setSvcReqL(svcReqL);
        return req;
    }
}
