/*
 * Wraps one HCIEvent of an event search as a Station. Most getters pass fields of the event
 * straight through. The place and the messages are resolved once in the constructor from the
 * shared HCICommon tables. The time is parsed on each call to getPosition.
 */
package app.connection.section;

import app.data.push.CalendarDate;
import app.data.push.Message;
import app.data.push.Station;
import app.talnolor.parser.HciLocationMapper;
import app.talnolor.util.AboDatabase;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of an HCI event search: its names, page address (getRegion, which the details screen
 * opens), address, group, time (getPosition) and place looked up in the shared HCICommon lists.
 */
public class HciEvent implements Station {

    public final HCIEvent event;
    public final HCICommon common;
    public final Location location;
    public final List<Message> messages = new ArrayList<>();

    public HciEvent(HCIEvent event, HCICommon common) {
        this.event = event;
        this.common = common;
        Location place = null;
        // locX indexes common's location list. A missing index, missing common or out-of-range
        // value leaves location null instead of throwing.
        if (event.getLocX() != null && common != null && event.getLocX() >= 0 && event.getLocX() < common.getLocL().size()) {
            place = new HciLocationMapper().toLocation(common.getLocL().get(event.getLocX()), common);
        }
        this.location = place;
        // Messages are copied from the event's message list into this object's own list once, so
        // later calls read that list.
        AboDatabase.addMessages(messages, event.getMsgL(), common, false, null);
    }

    @Override
    public String getRegion() {
        return event.getUrl();
    }

    @Override
    public String getAddress() {
        return event.getAddr();
    }

    @Override
    public String getGroupId() {
        return event.getGroupId();
    }

    @Override
    public String getShortName() {
        return event.getNameS();
    }

    @Override
    public String getName() {
        return event.getName();
    }

    /** When the event takes place; null without a date. */
    @Override
    public CalendarDate getPosition() {
        // Without a date there is no position, even if a time is given.
        return event.getDate() != null ? AboDatabase.parseTalnolorDateTime(event.getDate(), event.getTime()) : null;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    @Override
    public Message getMessage(int index) {
        // An index outside 0 to getMessageCount() − 1 makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }
}
