package app.talnolor.data.section;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.PathSegment;
import app.talnolor.util.AboDatabase;
import b.a.u.delegate.AttributeCollection;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIGisRouteSegment;

import java.util.ArrayList;
import java.util.List;

/**
 * One segment of a route that the server computed for a walk, bike or car leg: its name, its
 * distance (-1 when not given) and its messages. The server gives no point indices for it.
 */
public class RouteSegment implements PathSegment {

    public final String name;
    public final int distance;
    public final List<Message> messages = new ArrayList<>();

    public RouteSegment(HCIGisRouteSegment segment, HCICommon common) {
        this.name = segment.getName();
        this.distance = segment.getDist() != null ? segment.getDist() : -1;
        AboDatabase.addMessages(messages, segment.getMsgL(), common, false, null);
    }

    @Override
    public int getFromIndex() {
        return -1;
    }

    @Override
    public String getPlatform() {
        return null;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return new AttributeCollection<>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public int getToIndex() {
        return -1;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    @Override
    public Message getMessage(int index) {
        return messages.get(index);
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }
}
