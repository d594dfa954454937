/*
 * Adapts one section of an HCI connection into the app's Leg2 and SectionDisplay views. The
 * constructor builds everything it can up front: messages, operation days, line names and numbers
 * per run of stops, ranged attributes, route data and the stop list. Later getters mostly read
 * those prepared collections or go back to the HCIConSection, its journey and the shared HCICommon
 * tables, whose lists resolve the indexes stored in the HCI objects. The two end stops come from
 * the section's departure and arrival, while inner stops come from the journey's stop list.
 * setRoute replaces the route data, attachData stores extra data, and loadData starts an
 * asynchronous task for this section.
 */
package app.connection.section;

import de.talnolor.data.TalnolorDataTypes;

import app.talnolor.parser.GisRouteParser;
import app.net.AsyncTaskFactory;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.DataHolder;
import app.data.push.FareInfo;
import app.data.push.IndexedList;
import app.data.push.JourneyInfo;
import app.data.push.Leg2;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Stop;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.data.push.delegate.RestrictionImpl;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIConSection;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIServiceDays;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Journey, so the inherited journey and common fields hold this section's journey and the
 * shared lookup tables.
 */
public class ConnectionLeg extends Journey implements Leg2, SectionDisplay {

    /**
     * Holds the result of getStop for every index; it is filled once, at the end of the
     * constructor, and is what getChildren returns.
     */
    public List<JourneyInfo> stops;
    public List<Message> messages;
    public FareInfo fareInfo;
    /**
     * Line names and numbers for each run of stops served by the same product; each node carries a
     * stop index range.
     */
    public AttributeCollection<String> stopNames, stopNumbers;
    public AttributeCollection<OperationDays> operationDays;
    public AttributeCollection<Attribute> attributes;
    public HCIConnection connection;
    public HCIConSection section;
    /**
     * Position of this leg in connection.getSecL(); getStop and loadData use it to address this
     * same section again.
     */
    public int sectionIndex;
    public ConnectionImpl context;
    /**
     * Extra data stored by attachData and returned by getPayload; it is null until attachData is
     * called.
     */
    public DataHolder routeInfo;

    public ConnectionLeg(ConnectionImpl context, HCIConnection connection, HCICommon common, final int sectionIndex) {
        // The superclass receives the section's own journey, so the journey field refers to the
        // same object as section.getJny().
        super(connection.getSecL().get(sectionIndex).getJny(), common);
        this.context = context;
        this.connection = connection;
        section = connection.getSecL().get(sectionIndex);
        this.sectionIndex = sectionIndex;
        messages = new ArrayList<>();
        // Each journey HIM entry holds an index into common.getHimL() and is converted in list
        // order; section messages and journey messages are appended after these.
        for (HCIJourneyHimMsg msg : journey.getHimL()) {
            HCIHimMessage m = common.getHimL().get(msg.getHimX());
            messages.add(AboDatabase.createHimMessage(m, common, false, getName()));
        }
        AboDatabase.addMessages(messages, section.getMsgL(), common, false, getName());
        // Departure stop index of the section, or 0 when it is absent; it is passed negated to
        // addHciMessages as the offset for the journey messages.
        int idxDep = ((section.getDep() != null && section.getDep().getIdx() != null) ? section
                .getDep().getIdx() : 0);
        AboDatabase.addHciMessages(messages, journey.getMsgL(), common, false, getName(), -idxDep);

        // operation days
        operationDays = new AttributeCollection<>();
        // Adds one operation-days node per service-days entry, each built against the connection's
        // from and to points; an empty list leaves the collection empty.
        if (journey.getSDaysL().size() > 0) {
            for (int d = 0; d < journey.getSDaysL().size(); d++) {
                HCIServiceDays days = journey.getSDaysL().get(d);
                this.operationDays.items.add(new AttributeNode<>(AboDatabase.buildServiceDays(days, context.fromPoint, context.toPoint)));
            }
        }

        // stops
        List<HCIJourneyStop> stops = journey.getStopL();
        // index1 marks the first stop of the current run and ProdX the product serving it,
        // starting with the journey's product. A run ends at a stop whose departure product
        // differs, or at the last stop. Example: with product 3, five stops, and stop 2 departing
        // with product 7, the ranges are 0–2 for product 3 and 2–4 for product 7, and the change
        // stop belongs to both.
        int index1 = 0;
        stopNames = new AttributeCollection<>();
        stopNumbers = new AttributeCollection<>();
        int ProdX = journey.getProdX();
        for (int i = 0; i < stops.size(); i++) {
            HCIJourneyStop stop = stops.get(i);
            if ((stop.getDProdX() != null && stop.getDProdX() != ProdX)
                    || i == stops.size() - 1) {
                RestrictionImpl range = new RestrictionImpl(index1, i, null);
                stopNames.items.add(new AttributeNode<>(common.getProdL().get(ProdX).getName(),
                        range));
                stopNumbers.items.add(new AttributeNode<>(common.getProdL()
                        .get(ProdX).getNumber(), range));
                index1 = i;
                // At the last stop there is no later run, so ProdX keeps its value instead of
                // taking that stop's departure product.
                ProdX = (i != stops.size() - 1) ? stop.getDProdX() : ProdX;
            }
        }
        // With no stops the loop adds nothing, so a single name and number for the journey's
        // product are added without a range.
        if (stops.size() == 0) {
            stopNames.add(common.getProdL().get(ProdX).getName());
            stopNumbers.add(common.getProdL().get(ProdX).getNumber());
        }

        attributes = new AttributeCollection<>();
        // attributes
        List<HCIJourneyRemark> remarks = journey.getRemL();
        for (int r = 0; r < remarks.size(); r++) {
            HCIJourneyRemark jRem = remarks.get(r);
            HCIRemark rem = AboDatabase.getOrNull(common.getRemL(), jRem.getRemX());
            // Only remarks of type A become attributes; a remark index that common.getRemL()
            // cannot resolve yields null and is skipped.
            if (rem != null && rem.getType() == HCIRemarkType.A) {
                int idxStart = indexOfStop(jRem.getFIdx());
                int idxEnd = indexOfStop(jRem.getTIdx());
                // A range is kept only when both stop indexes resolve and the remark does not
                // cover the whole journey. Example with six stops: a remark from 0 to 5 gets null,
                // meaning the whole leg, while 1 to 3 gets the range 1–3.
                RestrictionImpl range = (idxStart != -1 && idxEnd != -1
                        && (idxStart > 0 || idxEnd < journey.getStopL().size() - 1))
                        ? new RestrictionImpl(idxStart, idxEnd, null) : null;
                this.attributes.items.add(new AttributeNode<>(new app.data.push.delegate.DefaultAttribute(rem.getCode(), rem.getTxtN(), rem.getPrio()), range));
            }
        }

        // Route data is parsed from the journey; isLoaded reports whether it is non-null.
        fareInfo = new GisRouteParser().getJourneyPolyline(common, journey);

        // Built last because getStop needs the connection, common and sectionIndex, which are set
        // above.
        this.stops = new ArrayList<>();
        for (int i = 0; i < getStopCount(); i++) {
            this.stops.add(getStop(i));
        }
    }

    /**
     * Realtime progress counts only when there is a realtime last passed stop and the realtime
     * progress value is non-negative; otherwise the planned values are used.
     */
    public final boolean hasRealtimeProc() {
        return (journey.getLPassStRT() != null && journey.getProcRT() >= 0);
    }

    /**
     * Maps a stop's idx value to its position in the journey's stop list by linear search. Returns
     * -1 for null, or when no stop has that idx.
     */
    public final int indexOfStop(Integer value) {
        if (value == null)
            return -1;
        List<HCIJourneyStop> stops = journey.getStopL();
        for (int i = 0; i < stops.size(); i++)
            if (value.equals(stops.get(i).getIdx()))
                return i;
        return -1;
    }

    @Override
    public boolean applyFilter(boolean nextpage) {
        // True when a partial search context exists for the requested page direction.
        return AboDatabase.getPartialSearchContext(section, nextpage) != null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isUpdating() {
        return false;
    }

    @Override
    public int getProgressIndex() {
        // Uses realtime progress when hasRealtimeProc holds, and planned progress otherwise.
        return hasRealtimeProc() ? journey.getProcRT() : journey.getProc();
    }

    @Override
    public int getStopCount() {
        // Always at least 2, so a departure and an arrival exist even when the journey has fewer
        // stops. Example: 5 stops give 5, and 1 or 0 stops give 2.
        return Math.max(journey.getStopL().size() - 2, 0) + 2;
    }

    @Override
    public Stop getStop(int index) {
        // Both end stops come from the section's departure and arrival rather than the journey's
        // stop list; only inner indexes read that list directly.
        if (index == 0)
            return ConnectionStopInfo.ofDepartureSection(connection, common, sectionIndex);
        if (index == getStopCount() - 1)
            return ConnectionStopInfo.ofArrivalSection(connection, common, sectionIndex);
        HCIConSection conSect = connection.getSecL().get(sectionIndex);
        // The approximate-delay flag of the section's journey is passed to each inner stop; it
        // stays false when the section has no journey.
        boolean reChg = false;
        if (conSect.getJny() != null)
            reChg = conSect.getJny().getApproxDelay();
        return ConnectionStopInfo.ofStop(common, conSect.getJny().getStopL().get(index), reChg);
    }

    @Override
    public boolean isLoaded() {
        return fareInfo != null;
    }

    @Override
    public Stop getDepartureStop() {
        return ConnectionStopInfo.ofDepartureSection(connection, common, sectionIndex);
    }

    @Override
    public Stop getArrivalStop() {
        return ConnectionStopInfo.ofArrivalSection(connection, common, sectionIndex);
    }

    @Override
    public int getDistance() {
        // Journey distance, or -1 when it is absent.
        return journey.getDist() == null ? -1 : journey.getDist();
    }

    @Override
    public int getPosition() {
        // Reads the maximum altitude from the section's GIS data; -1 when the GIS data or the
        // value is absent.
        return (section.getGis() != null && section.getGis().getMaxAlt() != null) ? section
                .getGis().getMaxAlt() : -1;
    }

    @Override
    public int getDelay() {
        // Reads the negative-altitude value from the section's GIS data; -1 when it is absent.
        return (section.getGis() != null && section.getGis().getNegAlt() != null) ? section
                .getGis().getNegAlt() : -1;
    }

    @Override
    public int getLegCount() {
        // Reads the positive-altitude value from the section's GIS data; -1 when it is absent.
        return (section.getGis() != null && section.getGis().getPosAlt() != null) ? section
                .getGis().getPosAlt() : -1;
    }

    public int getMinAltitude() {
        // Minimum altitude from the section's GIS data, or -1 when it is absent.
        return (section.getGis() != null && section.getGis().getMinAlt() != null) ? section
                .getGis().getMinAlt() : -1;
    }

    @Override
    public IndexedList<String> getNames() {
        return stopNames;
    }

    @Override
    public IndexedList<String> getNumbers() {
        return stopNumbers;
    }

    @Override
    public IndexedList<String> getDirections() {
        // Returns a one-entry list holding the journey's direction text, or null when there is
        // none.
        if (getDestination() != null) {
            AttributeCollection<String> l = new AttributeCollection<>();
            l.add(getDestination());
            return l;
        }
        return null;
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public CalendarDate getDepartureDate() {
        // Uses the date of the whole connection, which all its legs share.
        return AboDatabase.parseTalnolorDate(connection.getDate());
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // A departure getDInR or an arrival getAOutR that is explicitly false marks the leg as
        // CANCEL; null flags count as INTIME.
        if (section.getDep().getDInR() != null && !section.getDep().getDInR())
            return TalnolorDataTypes.ProblemState.CANCEL;

        if (section.getArr().getAOutR() != null && !section.getArr().getAOutR())
            return TalnolorDataTypes.ProblemState.CANCEL;

        return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public IndexedList<OperationDays> getOperationDays() {
        return operationDays;
    }

    @Override
    public String getPartialSearchContext(boolean nextpage) {
        return AboDatabase.getPartialSearchContext(section, nextpage);
    }

    @Override
    public FareInfo getRoute() {
        return fareInfo;
    }

    @Override
    public void setRoute(FareInfo fareInfo) {
        this.fareInfo = fareInfo;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return attributes;
    }

    @Override
    public DataHolder getPayload() {
        return routeInfo;
    }

    @Override
    public void attachData(DataHolder info) {
        this.routeInfo = info;
    }

    @Override
    public void loadData(AsyncTaskFactory factory, LoadDataCallback dataListener) {
        // Starts an asynchronous task for this connection section, passing this leg; the results
        // arrive through dataListener.
        factory.createConnectionTask(null, context, sectionIndex, this, dataListener).execute();
    }

    @Override
    public int getDuration() {
        // Parses the journey's duration string with AboDatabase.
        return AboDatabase.parseTalnolorTime(journey.getDurS());
    }

    @Override
    public String getGisContext() {
        return section.getGis() != null ? section.getGis().getCtx() : null;
    }

    @Override
    public int getRealTimeDelay() {
        return (int) journey.getChgDurR();
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        // unless there is an explicit Realtime interchange rating
        // take the planned one
        int rating = journey.getChRatingRT();
        if (rating == 0)
            rating = journey.getChRatingSoll();
        // Maps 1, 2, 4 and 5 to ratings; 0 and any other value, 3 included, give NO_INFO.
        switch (rating) {
            case 0:
            default:
                return TalnolorDataTypes.ChangeRating.NO_INFO;
            case 1:
                return TalnolorDataTypes.ChangeRating.GUARANTEED;
            case 2:
                return TalnolorDataTypes.ChangeRating.REACHABLE;
            case 4:
                return TalnolorDataTypes.ChangeRating.UNLIKELY;
            case 5:
                return TalnolorDataTypes.ChangeRating.IMPOSSIBLE;
        }
    }

    @Override
    public int getPreviousStop() {
        HCIJourneyStop last = null;
        // Picks the realtime last passed stop under the same condition as getProgressIndex;
        // returns -1 when there is no stop or it has no idx.
        if (hasRealtimeProc())
            last = journey.getLPassStRT();
        else
            last = journey.getLPassSt();
        return last != null && last.getIdx() != null ? last.getIdx() : -1;
    }

    @Override
    public app.data.push.Journey getSegment(int i) {
        // Wraps the i-th parallel journey of the section as a plain Journey that shares common.
        return new Journey(section.getParJnyL().get(i), common);
    }

    @Override
    public int getIndex() {
        // Number of parallel journeys in the section, which is the valid upper bound for
        // getSegment.
        return section.getParJnyL().size();
    }

    @Override
    public List<? extends JourneyInfo> getChildren() {
        return stops;
    }
}
