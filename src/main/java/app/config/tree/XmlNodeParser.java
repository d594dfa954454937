/*
 * Indexes keyed XML elements into a map keyed "name_key"; for example, an event element with
 * key="news" is stored as "event_news". parse walks the document, skips the tracking element, and
 * passes each other start tag to parseNode, which collects attributes and nested children
 * recursively. After the walk, each node's parent attribute is resolved among nodes of the same
 * element name. Any exception during parsing empties the map.
 */
package app.config.tree;

import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlNodeParser {

    public Map<String, XmlNode> nodes;

    public XmlNodeParser(XmlPullParser parser) {
        nodes = new HashMap<>();

        try {
            this.parse(parser);
        } catch (Exception ex) {
            ex.printStackTrace();

            // remove all entries
            nodes.clear();
        }
    }

    /**
     * Checks key prefix and substring; for example, type "news" matches both "event_news" and
     * "event_breaking_news".
     */
    public final boolean hasEventNode(String type) {
        for (String key : nodes.keySet()) {
            if (key.startsWith("event") && key.contains(type)) {
                return true;
            }
        }
        return false;
    }

    public final void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (!"tracking".equals(name)) {
                    XmlNode node = this.parseNode(parser);
                    if (node != null) {
                        // A second element with the same name and key replaces the first.
                        nodes.put(node.name + "_" + node.attributes.get("key"), node);
                    }
                }
            }

            event = parser.next();
        }

        // check parents
        for (XmlNode node : nodes.values()) {
            String parentKey = node.attributes.get("parent");
            if (parentKey != null) {
                // Looked up among nodes with the same element name: an event with parent="a" links
                // to "event_a", or to null when that key was not indexed.
                node.parent = this.findNode(node.name, parentKey);
            }
        }
    }

    public final XmlNode findNode(String type, String key) {
        return nodes.get(type + "_" + key);
    }

    public final XmlNode parseNode(XmlPullParser parser) throws IOException, XmlPullParserException {
        XmlNode current = new XmlNode(parser.getName());
        // Becomes true only when a non-empty key attribute is present.
        boolean valid = false;

        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attributeName = parser.getAttributeName(i);
            String attributeValue = parser.getAttributeValue(i);

            if ("key".equals(attributeName) && !TextUtils.isEmpty(attributeValue)) {
                valid = true;
            }

            current.attributes.put(attributeName, attributeValue);
        }

        // nodes without a key are skipped
        if (!valid) {
            // Returns before reading further, so the caller's next() continues inside this
            // element's content.
            return null;
        }

        boolean closed = false;
        int event = parser.next();
        // Reads until this element's END_TAG; text events are skipped, and each nested child
        // consumes its own end tag in the recursive call. A keyless child breaks the loop with
        // closed still false, so this node is discarded as well.
        while (true) {
            if (event == XmlPullParser.END_TAG) {
                closed = true;
                break;
            }
            if (event == XmlPullParser.START_TAG) {
                XmlNode child = this.parseNode(parser);
                if (child == null) {
                    break;
                }

                current.children.add(child);
            }

            event = parser.next();
        }

        if (!closed) {
            return null;
        }

        return current;
    }
}
