package de.talnolor.tracking.data;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.config.tree.XmlNode;

/**
 * One tracked event or screen as TrackingBase hands it to a tracker: its key, the attributes of
 * its tracker config node (a node's own attributes win over those it inherits from its parent
 * nodes) and its parameters.
 */
public class TrackingEntry {
    public final String key;
    public final Map<String, String> attributes;
    public final Map<String, String> params;

    public TrackingEntry(String key, Map<String, String> attributes, Map<String, String> params) {
        this.key = key;
        this.attributes = attributes;
        this.params = params != null ? params : Collections.<String, String>emptyMap();
    }

    /** An entry for the config node, under the node's own key. */
    public static TrackingEntry createFrom(XmlNode node, Map<String, String> params) {
        return createFrom(node, node.attributes.get("key"), params);
    }

    /** An entry for the config node under the given key (an external event's key). */
    public static TrackingEntry createFrom(XmlNode node, String key, Map<String, String> params) {
        Map<String, String> attributes = new HashMap<>();
        for (XmlNode current = node; current != null; current = current.parent) {
            for (Map.Entry<String, String> attribute : current.attributes.entrySet()) {
                if (!attributes.containsKey(attribute.getKey())) {
                    attributes.put(attribute.getKey(), attribute.getValue());
                }
            }
        }
        attributes.put("key", key);
        return new TrackingEntry(key, attributes, params);
    }

    /** An entry with no config node (internal info, warning and error events). */
    public static TrackingEntry createFrom(String key, Map<String, String> params) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("key", key);
        return new TrackingEntry(key, attributes, params);
    }
}
