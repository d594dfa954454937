/*
 * Builds a name-to-MessageContainer map from the XML resource messages_mapping, once per process
 * through getInstance. The constructor runs parseMessages over the resource's pull events. Each
 * container element becomes a ContainerBuilder, each nested tag element becomes a MessageTag added
 * to the current container, and the text inside a format element sets that tag's numeric type. The
 * parser is closed whether or not parsing succeeds.
 */
package app.config.messages;

import android.content.Context;
import android.content.res.XmlResourceParser;

import de.talnolor.common.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MessageMappingParser {

    public static MessageMappingParser instance;

    public Map<String, MessageContainer> containers;

    public MessageMappingParser(Context context) {
        containers = new HashMap<>();

        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.messages_mapping);
            this.parseMessages(parser);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Drops containers stored before the failure, so a malformed resource yields an empty
            // map and getContainer returns null for every name, never a partial mapping.
            containers.clear();
        } finally {
            if (parser != null) {
                parser.close();
            }
        }
    }

    public static MessageMappingParser getInstance(Context context) {
        if (instance == null) {
            instance = new MessageMappingParser(context);
        }

        return instance;
    }

    public final void parseMessages(XmlResourceParser parser) throws IOException, XmlPullParserException {
        // Tracks nesting: 1 outside any container, 2 inside a container, 3 inside a tag, 4 inside
        // a format element. A start element only advances the state at its expected depth, so a
        // tag element that appears outside a container is not started.
        int state = 1;
        int event = parser.getEventType();
        MessageContainer.ContainerBuilder builder = null;
        MessageTag tag = null;

        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String elementName = parser.getName();

                // states for elements
                // 1: initialize, 2: container, 3: tag, 4: format

                if ("container".equals(elementName) && state == 1) {
                    String containerName = parser.getAttributeValue(null, "key");
                    // ContainerBuilder throws IllegalArgumentException when the key attribute is
                    // missing; the constructor catches it and empties the map.
                    builder = new MessageContainer.ContainerBuilder(containerName);
                    state = 2;
                }

                if ("tag".equals(elementName) && state == 2) {
                    String tagName = parser.getAttributeValue(null, "key");
                    tag = new MessageTag(tagName);
                    state = 3;
                }

                if ("format".equals(elementName) && state == 3) {
                    state = 4;
                }

            } else if (event == XmlPullParser.END_TAG) {
                String elementName = parser.getName();

                if ("container".equals(elementName)) {
                    // A fresh builder has state 1; it is set to -1 once its container is stored,
                    // so a builder whose state is not 1 raises IllegalStateException instead of
                    // being stored twice.
                    int builderState = builder.state;
                    if (builderState != 1) {
                        if (builderState == -1) {
                            throw new IllegalStateException("builder already built");
                        }
                        throw new IllegalStateException("builder has no name set");
                    }
                    builder.state = -1;
                    MessageContainer container = builder.container;
                    // HashMap put, so a later container with the same key replaces an earlier one.
                    containers.put(container.name, container);

                    builder = null;
                    state = 1;
                }

                if ("tag".equals(elementName)) {
                    // Tags keep document order, and MessageContainer.findMatchingTag returns the
                    // first tag whose key matches, so earlier tags take precedence.
                    builder.container.tags.add(tag);

                    tag = null;
                    state = 2;
                }

                if ("format".equals(elementName)) {
                    state = 3;
                }

            } else if (event == XmlPullParser.TEXT && state == 4) {
                String value = parser.getText();
                int type;
                // The match is on the exact text, so "title" gives 3, while " title" with
                // surrounding whitespace or any unknown word gives 5. A tag with no format element
                // keeps type 0 from its constructor.
                switch (value) {
                    case "combined":
                        type = 2;
                        break;
                    case "title":
                        type = 3;
                        break;
                    case "short":
                        type = 4;
                        break;
                    case "icon":
                        type = 1;
                        break;
                    case "attribute":
                        type = 6;
                        break;
                    case "attribute_combined":
                        type = 7;
                        break;
                    default:
                        type = 5;
                }

                tag.type = type;
            }

            event = parser.next();
        }
    }

    public MessageContainer getContainer(String name) {
        return containers.get(name);
    }
}
