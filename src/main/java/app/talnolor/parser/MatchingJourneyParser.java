/*
 * Collects journeys from journey-by-position and journey-match web results into
 * MatchingJourneySection objects and returns them sorted by distance. getMatchingJourneys walks
 * every frame and takes the journey list, common block and date range from either result type. It
 * can attach info-text remarks as attributes, and it sorts the combined list at the end.
 */
package app.talnolor.parser;

import app.data.push.delegate.DefaultAttribute;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.talnolor.data.section.MatchingJourneySection;
import app.navigation.SettingsHolder;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.MatchingJourney;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class MatchingJourneyParser {

    /**
     * Returns all journeys from web result wrapped as MatchingJourney list,
     * sorted by distance. Info text remarks are attached as attributes if enabled.
     *
     * @param hciResult web result with journey data
     * @return list of journeys wrapped as MatchingJourney list
     */
    public List<MatchingJourney> getMatchingJourneys(HCIResult hciResult) {

        List<MatchingJourney> section = new LinkedList<>();

        // hciResult must not be null; journeys from all frames end up in one list.
        for (HCIServiceResultFrame frame : hciResult.getSvcResL()) {
            List<HCIJourney> jnyL = null;
            HCICommon common = null;
            String fromDate = null;
            String toDate = null;

            // get matching journeys
            if (frame.getRes() instanceof HCIServiceResult_JourneyGeoPos) {
                HCIServiceResult_JourneyGeoPos serviceResult = (HCIServiceResult_JourneyGeoPos) frame.getRes();
                jnyL = serviceResult.getJnyL();
                common = serviceResult.getCommon();
                fromDate = serviceResult.getFpB();
                toDate = serviceResult.getFpE();
            } else if (frame.getRes() instanceof HCIServiceResult_JourneyMatch) {
                HCIServiceResult_JourneyMatch serviceResult = (HCIServiceResult_JourneyMatch) frame.getRes();
                jnyL = serviceResult.getJnyL();
                common = serviceResult.getCommon();
                fromDate = serviceResult.getFpB();
                toDate = serviceResult.getFpE();
            }
            // Frames of other types, or frames without journeys or a common block, contribute
            // nothing.
            if (jnyL == null || common == null) {
                continue;
            }

            for (HCIJourney nextElement : jnyL) {
                AttributeCollection attributes = null;
                // Remarks are attached only when the INFOTEXTS_FOR_TRAINS setting is true (false
                // when unset) and the journey has remarks.
                if (SettingsHolder.instance.getBoolean("INFOTEXTS_FOR_TRAINS", false) &&
                        nextElement.getRemL() != null && !nextElement.getRemL().isEmpty()) {

                    List<HCIJourneyRemark> remarkList = nextElement.getRemL();
                    for (HCIJourneyRemark hciJourneyRemark : remarkList) {
                        HCIRemark remark = AboDatabase.getOrNull(common.getRemL(), hciJourneyRemark.getRemX());
                        if (remark != null && remark.getType() == HCIRemarkType.I) {
                            // The collection is created only when needed, so a journey with no
                            // matching remarks gets null attributes.
                            if (attributes == null) {
                                attributes = new AttributeCollection();
                            }

                            DefaultAttribute attr = new DefaultAttribute(remark.getCode(), remark.getTxtN(), remark.getPrio());
                            AttributeNode node = new AttributeNode(attr, null);
                            attributes.items.add(node);
                        }
                    }
                }
                // fromDate and toDate are the result's FpB and FpE values, shared by every journey
                // in that frame.
                section.add(new MatchingJourneySection(
                        nextElement,
                        common,
                        fromDate,
                        toDate,
                        attributes
                ));
            }
        }
        // sort by distance
        Collections.sort(section, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                final MatchingJourney obj1 = (MatchingJourney) o1;
                final MatchingJourney obj2 = (MatchingJourney) o2;
                // Sorts by ascending distance: distances 300 and 120 give 180, so the second
                // journey comes first. Collections.sort is stable, so equal distances keep their
                // frame and list order.
                return obj1.getDistance() - obj2.getDistance();
            }

        });
        return section;
    }
}
