package b.a.u.delegate;

import app.data.push.Attribute;
import app.data.push.IndexedList;
import app.data.push.Message;
import app.data.push.PathSegment;

import de.talnolor.data.TalnolorDataTypes.GisOrientation;

/**
 * A stretch of a walk, bike or car leg given as text: its kind (icon key), its text (the name,
 * e.g. the street), a hint, its first and last point in the route's points, and the direction it
 * heads in. A leg without route points has one such stretch holding only its description.
 */
public class TextAttribute implements PathSegment {

    public final String icon;
    public final String text;
    public final String hint;
    public final int startIndex;
    public final int endIndex;
    public final int orientationIndex;
    public final GisOrientation orientation;

    public TextAttribute(String icon, String text, String hint, int startIndex, int endIndex,
                         int orientationIndex, GisOrientation orientation) {
        this.icon = icon;
        this.text = text;
        this.hint = hint;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.orientationIndex = orientationIndex;
        this.orientation = orientation;
    }

    public TextAttribute(String text) {
        this("UNKNOWN", text, "", 0, 1, -1, GisOrientation.U);
    }

    @Override
    public int getFromIndex() {
        return startIndex;
    }

    @Override
    public String getPlatform() {
        return hint == null || hint.isEmpty() ? null : hint;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        return new AttributeCollection<>();
    }

    @Override
    public String getName() {
        return text;
    }

    @Override
    public String getId() {
        return icon;
    }

    @Override
    public int getToIndex() {
        return endIndex;
    }

    @Override
    public int getDistance() {
        return 0;
    }

    @Override
    public Message getMessage(int index) {
        return null;
    }

    @Override
    public int getMessageCount() {
        return 0;
    }
}
