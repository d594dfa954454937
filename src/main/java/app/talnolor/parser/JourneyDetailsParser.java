/*
 * Builds journey detail objects from journey-details web results. getJourneyDetails wraps only the
 * first frame's result. getJourneyDetailsList walks all frames and attaches details to each
 * journey.
 */
package app.talnolor.parser;

import app.data.push.Journey;
import app.data.push.StopList;
import app.connection.section.JourneyDetails;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailsParser {

    public StopList getJourneyDetails(HCIResult hciResult) {

        JourneyDetails journeyDetails = null;
        try {

            HCIServiceResult_JourneyDetails detailsResult = (HCIServiceResult_JourneyDetails) hciResult.getSvcResL().get(0).getRes();
            journeyDetails = new JourneyDetails(detailsResult);
        } catch (Throwable t) {
        } finally {
            // Returning from finally gives null after any failure, such as a missing frame or a
            // result of another type, and the exception is discarded.
            return journeyDetails;
        }
    }

    /**
     * Creates a list of journeys from the given source
     *
     * @param hciResult containing list of JourneyDetails
     * @return unsorted list containing a number of journeys, might be empty
     */
    public List<Journey> getJourneyDetailsList(HCIResult hciResult) {

        List<Journey> journeys = new ArrayList<>();

        // hciResult must not be null here. Frames of other types, and details without a journey,
        // are skipped.
        for (HCIServiceResultFrame frame : hciResult.getSvcResL()) {

            HCIServiceResult serviceResult = frame.getRes();
            if (serviceResult instanceof HCIServiceResult_JourneyDetails) {
                HCIServiceResult_JourneyDetails details = (HCIServiceResult_JourneyDetails) serviceResult;
                if (details.getJourney() == null) {
                    // no journeys given
                    continue;
                }
                app.connection.section.Journey journey = new app.connection.section.Journey(details.getJourney(), details.getCommon());
                // Each journey gets its full stop list from the same details result.
                journey.allStops = new JourneyDetails(details);
                journeys.add(journey);
            }
        }
        return journeys;
    }
}
