/*
 * Presents the board stop (stbStop) of one journey through the Stop getters, reading most values
 * from the HCI stop on every call. departure selects the side: departure getters return data only
 * when it is true and arrival getters only when it is false, otherwise -1, 0, null or false.
 * Messages are gathered once in the constructor: the location's messages, then the journey's HIM
 * messages, then its plain messages, the last two labelled with the product name. Attributes are
 * rebuilt on each call.
 */
package app.connection.section;

import app.talnolor.parser.HciLocationMapper;
import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.Stop;
import b.a.u.delegate.AttributeCollection;
import b.a.u.delegate.AttributeNode;
import app.data.push.delegate.DefaultAttribute;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIHimMessage;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyHimMsg;
import de.talnolor.hci.model.HCIJourneyStop;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;

import java.util.ArrayList;
import java.util.List;

public class JourneyStopInfo implements Stop {
    public HCIJourney journey;
    public HCIJourneyStop stop;
    public Location location;
    public boolean departure;
    public HCICommon common;
    public List<Message> messages;

    public JourneyStopInfo(HCICommon common, HCIJourney journey, boolean departure) {
        this.journey = journey;
        this.common = common;
        this.departure = departure;
        stop = journey.getStbStop();

        // Thrown explicitly, so a journey without a board stop fails here whether or not
        // assertions are enabled.
        if (stop == null)
            throw new AssertionError("stbStop == null");

        // The location index is resolved again on the next lines rather than kept; getOrNull is
        // called twice with the same arguments.
        location = new HciLocationMapper().toLocation(AboDatabase.getOrNull(common.getLocL(), stop.getLocX()), common);
        messages = new ArrayList<>();
        AboDatabase.addMessages(messages, AboDatabase.getOrNull(common.getLocL(), stop.getLocX()).getMsgL(), common, false, location.getName());

        // A missing product leaves productName null, which is then passed to both HIM and plain
        // journey messages.
        HCIProduct product = AboDatabase.getOrNull(common.getProdL(), journey.getProdX());
        String productName = product != null ? product.getName() : null;
        for (HCIJourneyHimMsg m : journey.getHimL()) {
            // getHimX is used as a direct index into common's HIM list, without getOrNull.
            HCIHimMessage msg = common.getHimL().get(m.getHimX());
            messages.add(AboDatabase.createHimMessage(msg, common, false, productName));
        }

        AboDatabase.addMessages(messages, journey.getMsgL(), common, false, productName);
    }

    @Override
    public boolean isArrivalCancelled() {
        // True only on an arrival board, when AOutR is explicitly false or the arrival is
        // cancelled. Example: AOutR null and ACncl false gives false.
        return !departure && (stop.getAOutR() != null && !stop.getAOutR() || stop.getACncl());
    }

    @Override
    public Platform getArrivalPlatform() {
        // Prefers the real-time platform whenever one is present, without looking at the
        // platform-changed flag; falls back to the planned one.
        return !departure ? AboDatabase.toPlatform(stop.getAPltfR() != null ? stop.getAPltfR() : stop.getAPltfS()) : null;
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return departure && stop.getDPlatfCh();
    }

    @Override
    public int getArrivalTzOffset() {
        // Zero on a departure board or when the stop has no arrival offset.
        return !departure && stop.getATZOffset() != null ? stop.getATZOffset() : 0;
    }

    @Override
    public boolean isArrivalApprox() {
        // The approximate flag comes from the journey, so both sides report the same value
        // whichever board this is.
        return journey.getApproxDelay();
    }

    @Override
    public boolean isDepartureCancelled() {
        // Departure counterpart of isArrivalCancelled: explicit false DInR or DCncl, only when
        // departure is true.
        return departure && (stop.getDInR() != null && !stop.getDInR() || stop.getDCncl());
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return !departure && stop.getAPlatfCh();
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        AttributeCollection<Attribute> attributes = new AttributeCollection<>();

        // Looks up the location again on each call and resolves every remark reference by direct
        // index; only type A remarks become attributes.
        for (Integer j : AboDatabase.getOrNull(common.getLocL(), stop.getLocX()).getRRefL()) {
            HCIRemark rem = common.getRemL().get(j);
            if (rem.getType() != HCIRemarkType.A)
                continue;

            attributes.items.add(new AttributeNode<>(new DefaultAttribute(rem.getCode(), rem.getTxtN(), rem.getPrio())));
        }

        return attributes;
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
    public boolean isDepartureApprox() {
        return journey.getApproxDelay();
    }

    @Override
    public boolean isDepartureHidden() {
        return false;
    }

    @Override
    public int getDepartureIcon() {
        // The icon colour is read regardless of departure, so both icon getters return values on
        // either board; 0 only when there is no board stop.
        return journey.getStbStop() != null ? AboDatabase.getIconFgColor(common, journey.getStbStop().getDIconRX()) : 0;
    }

    @Override
    public int getDepartureRealTime() {
        // Parses the real-time value on every call; -1 on an arrival board or when none was sent.
        return departure && stop.getDTimeR() != null ? AboDatabase.parseTalnolorTime(stop.getDTimeR()) : -1;
    }

    @Override
    public int getArrivalIcon() {
        return journey.getStbStop() != null ? AboDatabase.getIconFgColor(common, journey.getStbStop().getAIconRX()) : 0;
    }

    @Override
    public Platform getDeparturePlatform() {
        // Same preference as getArrivalPlatform: real-time platform first, planned one otherwise,
        // null on an arrival board.
        return departure ? AboDatabase.toPlatform(stop.getDPltfR() != null ? stop.getDPltfR() : stop.getDPltfS()) : null;
    }

    @Override
    public int getArrivalRealTime() {
        return !departure && stop.getATimeR() != null ? AboDatabase.parseTalnolorTime(stop.getATimeR()) : -1;
    }

    @Override
    public int getDepartureTime() {
        return departure && stop.getDTimeS() != null ? AboDatabase.parseTalnolorTime(stop.getDTimeS()) : -1;
    }

    @Override
    public int getDepartureTzOffset() {
        return departure && stop.getDTZOffset() != null ? stop.getDTZOffset() : 0;
    }

    @Override
    public int getArrivalTime() {
        return !departure && stop.getATimeS() != null ? AboDatabase.parseTalnolorTime(stop.getATimeS()) : -1;
    }

    @Override
    public boolean isAdditional() {
        // Not restricted by departure; the stop's additional flag is reported on both boards.
        return stop.getIsAdd();
    }

    @Override
    public boolean isArrivalHidden() {
        return false;
    }
}
