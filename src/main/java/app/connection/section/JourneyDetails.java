/*
 * Adapts one HCI journey reply to the app's StopList by keeping the journey and the common tables
 * of the reply (products, remarks, HIM messages) and resolving the journey's indexes into those
 * tables. The constructor builds the message list and the drawn route once, and only route can be
 * replaced later, through setRoute. Attributes, operation days, names, numbers, directions and
 * stops are built anew on each call. No data is fetched afterwards, so loading completes at once.
 */
package app.connection.section;

import app.data.push.AbstractKey;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.FareInfo;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.OperationDays;
import app.data.push.Stop;
import app.data.push.StopList;
import app.data.push.delegate.DefaultAttribute;
import app.data.push.delegate.RestrictionImpl;
import app.net.AsyncTaskFactory;
import app.talnolor.parser.GisRouteParser;
import app.talnolor.util.AboDatabase;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIServiceDays;
import de.talnolor.hci.model.HCIServiceResult_JourneyDetails;

import java.util.List;

/**
 * The stop list of one HCI journey (journey details, or a journey of a frequency): its stops,
 * messages, attributes, operation days, line name and number and its drawn route. Everything is
 * in the reply already, so it counts as loaded.
 */
public class JourneyDetails implements StopList {

    /**
     * The journey's index fields (prodX, remX, himX) point into the lists of common.
     */
    public final HCIJourney journey;
    public final HCICommon common;
    /**
     * The constructor fills this list in place, so a list passed in keeps its earlier items, and
     * the HIM and journey messages are appended after them.
     */
    public final List<Message> messages;
    /** The planning period the operation days are counted in (yyyyMMdd), null if not given. */
    public final String planBegin, planEnd;
    /**
     * Not final: set from the parsed polyline in the constructor and replaced by setRoute.
     */
    public FareInfo route;

    public JourneyDetails(HCIServiceResult_JourneyDetails details) {
        // The reply's fpB and fpE become planBegin and planEnd; a new empty list receives the
        // messages.
        this(details.getJourney(), details.getCommon(), new java.util.ArrayList<>(), details.getFpB(), details.getFpE());
    }

    /** Fills messages with the journey's HIM and journey messages. */
    public JourneyDetails(HCIJourney journey, HCICommon common, List<Message> messages, String planBegin, String planEnd) {
        this.journey = journey;
        this.common = common;
        this.messages = messages;
        this.planBegin = planBegin;
        this.planEnd = planEnd;
        // Runs after the fields are assigned because getName reads common and journey; each HIM
        // entry's himX selects its message in the HIM list of common.
        for (HCIJourneyHimMsg him : journey.getHimL()) {
            messages.add(AboDatabase.createHimMessage(common.getHimL().get(him.getHimX()), common, false, getName()));
        }
        // Journey messages follow the HIM messages, so HIM messages come first in the list.
        AboDatabase.addMessages(messages, journey.getMsgL(), common, false, getName());
        route = new GisRouteParser().getJourneyPolyline(common, journey);
    }

    public final String getName() {
        // With no product at prodX, the name is null.
        HCIProduct product = AboDatabase.getOrNull(common.getProdL(), journey.getProdX());
        return product != null ? product.getName() : null;
    }

    @Override
    public CalendarDate getDepartureDate() {
        return AboDatabase.parseTalnolorDate(journey.getDate());
    }

    /** The journey's remarks of type A, each limited to the stops it applies to. */
    @Override
    public IndexedList<Attribute> getAttributes() {
        // A new collection on each call, so callers never share one.
        AttributeCollection<Attribute> attributes = new AttributeCollection<>();
        for (HCIJourneyRemark journeyRemark : journey.getRemL()) {
            HCIRemark remark = AboDatabase.getOrNull(common.getRemL(), journeyRemark.getRemX());
            // Remarks that don't resolve, or whose type is not A, are skipped.
            if (remark != null && remark.getType() == HCIRemarkType.A) {
                // A stop range needs both the from and the to index; if either is missing, the
                // attribute gets null as its range.
                RestrictionImpl stops = journeyRemark.getFIdx() != null && journeyRemark.getTIdx() != null
                        ? new RestrictionImpl(journeyRemark.getFIdx(), journeyRemark.getTIdx(), null) : null;
                attributes.items.add(new AttributeNode<>(new DefaultAttribute(remark.getCode(), remark.getTxtN(), remark.getPrio()), stops));
            }
        }
        return attributes;
    }

    /** Only with a planning period: the days are counted from its begin. */
    @Override
    public IndexedList<OperationDays> getOperationDays() {
        AttributeCollection<OperationDays> operationDays = new AttributeCollection<>();
        // Without both bounds of the planning period the list stays empty, since the days can't be
        // counted.
        if (planBegin != null && planEnd != null) {
            for (HCIServiceDays days : journey.getSDaysL()) {
                operationDays.add(AboDatabase.buildServiceDays(days, planBegin, planEnd));
            }
        }
        return operationDays;
    }

    @Override
    public int getStopCount() {
        // getStop accepts indexes 0 to this count minus one.
        return journey.getStopL().size();
    }

    @Override
    public Stop getStop(int index) {
        // Only an explicit TRUE approxDelay marks times as approximate; null counts as false. Each
        // call builds a new Stop.
        return ConnectionStopInfo.ofStop(common, journey.getStopL().get(index), Boolean.TRUE.equals(journey.getApproxDelay()));
    }

    @Override
    public int getPreviousStop() {
        // The real-time last passed stop wins over the planned one; for example with lPassStRT
        // null and lPassSt at idx 3 the result is 3, and -1 when neither gives an index.
        HCIJourneyStop last = journey.getLPassStRT() != null ? journey.getLPassStRT() : journey.getLPassSt();
        return last != null && last.getIdx() != null ? last.getIdx() : -1;
    }

    @Override
    public int getProgressIndex() {
        // As with the previous stop: real-time progress first, then planned, else -1.
        Integer progress = journey.getProcRT() != null ? journey.getProcRT() : journey.getProc();
        return progress != null ? progress : -1;
    }

    @Override
    public IndexedList<String> getNames() {
        AttributeCollection<String> names = new AttributeCollection<>();
        // Always a single entry, which is null when the product is missing.
        names.add(getName());
        return names;
    }

    @Override
    public IndexedList<String> getNumbers() {
        HCIProduct product = AboDatabase.getOrNull(common.getProdL(), journey.getProdX());
        AttributeCollection<String> numbers = new AttributeCollection<>();
        numbers.add(product != null ? product.getNumber() : null);
        return numbers;
    }

    @Override
    public IndexedList<String> getDirections() {
        AttributeCollection<String> directions = new AttributeCollection<>();
        directions.add(journey.getDirTxt());
        return directions;
    }

    @Override
    public Message getMessage(int index) {
        // An index outside 0 to getMessageCount() minus one throws IndexOutOfBoundsException.
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    /** The journey's id as its handle (getHandle of the journey these are the stops of), null without one. */
    @Override
    public AbstractKey getTrainInfo() {
        // A new handle is made on each call.
        return journey.getJid() != null ? new JourneyHandle(journey.getJid()) : null;
    }

    @Override
    public boolean isUpdating() {
        // Everything comes from the reply, so no update is ever running.
        return false;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    /** Nothing to load: the callback hears at once. */
    @Override
    public void loadData(AsyncTaskFactory factory, LoadDataCallback callback) {
        callback.onLoadingComplete();
    }

    @Override
    public void setRoute(FareInfo route) {
        this.route = route;
    }

    @Override
    public FareInfo getRoute() {
        return route;
    }
}
