/*
 * Wraps one journey of a WellaLin service result as a Segment whose end is a JourneyStopInfo for
 * the journey's board stop. The constructor casts the chosen service result, hands the journey at
 * itemIndex and the common data to Journey's constructor, then builds the stop from the fields
 * that constructor set. departure decides whether dirTxt is reported as destination or origin and
 * which side the end stop reports.
 */
package app.connection.section;

import app.net.AsyncTaskFactory;
import app.data.push.Attribute;
import app.data.push.CalendarDate;
import app.data.push.IndexedList;
import app.data.push.Segment;
import app.data.push.Stop;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.data.push.delegate.DefaultAttribute;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;

public class JourneyItem extends Journey implements Segment {
    public Stop stopInfo;
    public boolean departure;

    public JourneyItem(HCIResult result, int index, int itemIndex, boolean departure) {
        // Both super arguments repeat the same lookup and cast; a service result of another type
        // fails here with ClassCastException.
        super(((HCIServiceResult_WellaLin)result.getSvcResL().get(index).getRes()).getJnyL().get(itemIndex),
                ((HCIServiceResult_WellaLin)result.getSvcResL().get(index).getRes()).getCommon());
        this.departure = departure;
        // Uses the common and journey fields set by the super constructor, so it must stay after
        // that call.
        stopInfo = new JourneyStopInfo(common, journey, departure);
    }

    @Override
    public CalendarDate getStart() {
        return AboDatabase.parseTalnolorDate(journey.getDate());
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // Builds a new collection on every call from the journey's remark references.
        AttributeCollection<Attribute> collection = new AttributeCollection<>();

        for (HCIJourneyRemark i : journey.getRemL()) {
            // getOrNull resolves each remark index against common's remark list. Only type A
            // remarks become attributes; an index without a remark is skipped.
            HCIRemark rem = AboDatabase.getOrNull(common.getRemL(), i.getRemX());
            if (rem == null || rem.getType() != HCIRemarkType.A)
                continue;

            collection.items.add(new AttributeNode<>(new DefaultAttribute(rem.getCode(), rem.getTxtN(), rem.getPrio())));
        }

        return collection;
    }

    @Override
    public String getDestination() {
        // On a departure board dirTxt is the destination and getOrigin returns null; on an arrival
        // board it is the reverse.
        return departure ? journey.getDirTxt() : null;
    }

    @Override
    public String getOrigin() {
        return !departure ? journey.getDirTxt() : null;
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        // CANCEL when the board stop has an explicit false for DInR or AOutR, when either side is
        // cancelled, or when the whole journey is cancelled; a null DInR or AOutR does not count.
        // Example: DInR false with every other value false or null gives CANCEL.
        if (journey.getStbStop().getDInR() != null && !journey.getStbStop().getDInR() || journey.getStbStop().getAOutR() != null  && !journey.getStbStop().getAOutR() ||
                journey.getStbStop().getDCncl() || journey.getStbStop().getACncl())
            return TalnolorDataTypes.ProblemState.CANCEL;
        else if (journey.getIsCncl())
            return TalnolorDataTypes.ProblemState.CANCEL;
        else
            return TalnolorDataTypes.ProblemState.INTIME;
    }

    @Override
    public void loadStopSequence(AsyncTaskFactory factory, LoadDataCallback callback) {
        // Creates the station task with false, this item and the callback, and starts it at once;
        // results arrive through the callback.
        factory.createStationTask(false, this, callback).execute();
    }

    @Override
    public Stop getEnd() {
        // Returns the JourneyStopInfo built once in the constructor.
        return stopInfo;
    }
}
