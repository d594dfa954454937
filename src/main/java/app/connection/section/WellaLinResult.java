/*
 * Wraps an HCIResult for a station board request as a Trip and Group2. The constructor takes the
 * first service result, collects its global messages and wraps each of its journeys in a
 * JourneyItem; size, get and getChildren then read that list in the same order. The board's type
 * and the first service result's error are read again on demand from the stored result.
 */
package app.connection.section;

import app.data.push.CalendarDate;
import app.data.push.Group2;
import app.data.push.JourneyInfo;
import app.data.push.Message;
import app.data.push.Segment;
import app.data.push.Trip;
import app.kernel.RequestStatus;
import app.stationtable.request.WellaLinConfig;
import app.talnolor.util.AboDatabase;

import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_WellaLin;
import de.talnolor.hci.model.HCIWellaLinType;

import java.util.ArrayList;
import java.util.List;

public class WellaLinResult implements Trip, Group2 {
    public final WellaLinConfig request;
    public final HCIResult result;
    public final HCIServiceResult_WellaLin wellaLin;
    public final List<Message> messages = new ArrayList<>();
    public final List<Segment> journeys = new ArrayList<>();

    public WellaLinResult(WellaLinConfig request, HCIResult result) {
        this.request = request;
        this.result = result;

        // Only the service result at index 0 is read, and it is cast to the WellaLin result type.
        wellaLin = (HCIServiceResult_WellaLin)result.getSvcResL().get(0).getRes();

        if (wellaLin != null) {
            // Global messages are added with the flag true and no location name, ahead of any
            // journey handling.
            AboDatabase.addMessages(messages, wellaLin.getGlobMsgL(), wellaLin.getCommon(), true, null);

            // By this point wellaLin is set, so isCancelled() reports the board type. Every
            // item therefore gets departure=true on a DEP board and false on any other board.
            for (int i = 0; i < wellaLin.getJnyL().size(); i++) {
                journeys.add(new JourneyItem(result, 0, i, isCancelled()));
            }
        }
    }

    @Override
    public List<? extends JourneyInfo> getChildren() {
        ArrayList<JourneyInfo> children = new ArrayList<>();
        // Builds a new list holding each item's end stop, in the same order as get.
        for (int i=0; i<size(); i++)
            children.add(get(i).getEnd());
        return children;
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public int size() {
        // Counts wellaLin's journey list, which matches the journeys list filled one-for-one in
        // the constructor; 0 when there is no WellaLin result.
        return wellaLin != null ? wellaLin.getJnyL().size() : 0;
    }

    @Override
    public Segment get(int index) {
        return journeys.get(index);
    }

    @Override
    public CalendarDate getStart() {
        return null;
    }

    @Override
    public boolean isRealtime() {
        return false;
    }

    @Override
    public WellaLinConfig getTimeline() {
        return request;
    }

    @Override
    public boolean isCancelled() {
        // Without a WellaLin result the answer falls back to the request's departFlag.
        return wellaLin != null ? (wellaLin.getType() == HCIWellaLinType.DEP) : request.departFlag;
    }

    @Override
    public RequestStatus getReservation() {
        // Converts the first service result's error together with the whole result into a
        // RequestStatus on each call.
        return AboDatabase.toResponseError(result, result.getSvcResL().get(0).getErr());
    }
}
