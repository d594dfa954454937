/*
 * Reads the factory_navigation XML resource at construction to find which provider class serves
 * the requested menu type, bottom navigation or drawer. The constructor pulls parser events and
 * passes start and end tags to parseStartElement and parseEndElement. These advance a small state
 * machine kept in parserState and record providerClassName and hasMenuProvider. A missing resource
 * raises MissingConfigException, and any failure during parsing, including the checks inside the
 * two handlers, raises ConfigParseException. Reaching the closing config tag without a matching
 * provider that has a class attribute is rejected.
 */
package de.talnolor.app.menu.factory;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.menu.provider.BaseMenuFactory;

public class XmlBasedMenuFactory extends BaseMenuFactory {

    public static final String TYPE_BOTTOM_NAVIGATION = "bottom";
    public static final String TYPE_DRAWER = "drawer";

    /**
     * Compared against the type attribute of each menu_provider element to decide which provider
     * applies.
     */
    public final String type;

    public ParserState parserState;
    public String providerClassName;
    public boolean hasMenuProvider;

    public XmlBasedMenuFactory(Context context, String type) {
        super(context);
        this.type = type;

        Resources resources = context.getResources();
        // The resource is looked up by name at runtime; a result of 0 means the app package has no
        // such XML resource.
        int idConfig = resources.getIdentifier("factory_navigation", "xml", context.getPackageName());
        if (idConfig == 0) {
            throw new MissingConfigException();
        }

        parserState = new ParserState();
        XmlResourceParser parser = resources.getXml(idConfig);
        try {
            // Only START_TAG and END_TAG events are handled; text and other events fall through
            // the switch and the loop simply advances.
            int event = parser.next();
            while (event != XmlResourceParser.END_DOCUMENT) {
                switch (event) {
                    case XmlResourceParser.START_TAG:
                        parseStartElement(parser);
                        break;
                    case XmlResourceParser.END_TAG:
                        parseEndElement(parser.getName());
                        break;
                }

                event = parser.next();
            }
        } catch (Exception e) {
            throw new ConfigParseException(e);
        } finally {
            // The parser is closed on both the success and the failure path.
            parser.close();
        }
    }

    public final void parseStartElement(XmlResourceParser parser) {
        String name = parser.getName();
        // Element names other than config and menu_provider are ignored and leave the state
        // unchanged.
        switch (name) {
            case "config":
                // A config element is accepted only while the state is EXPECT_CONFIG, that is at
                // the start or after a previous config element has closed.
                if (parserState.state == ParserState.EXPECT_CONFIG) {
                    parserState.state = ParserState.EXPECT_ELEMENT;
                } else {
                    throw new ConfigParseException("Configuration must start with 'config' element", null);
                }
                break;
            case "menu_provider":
                if (parserState.state == ParserState.EXPECT_ELEMENT) {
                    parserState.state = ParserState.EXPECT_PROVIDER;
                    // Example: with type "drawer", an element with type="bottom" gives matchesType
                    // false and records nothing, but it still moves the state to EXPECT_PROVIDER.
                    // If several elements match, the class of the last one wins.
                    parserState.matchesType = type.equals(parser.getAttributeValue(null, "type"));
                    if (parserState.matchesType) {
                        // The class attribute may be absent, which leaves providerClassName null
                        // until the check at the closing config tag.
                        providerClassName = parser.getAttributeValue(null, "class");
                        hasMenuProvider = true;
                    }
                } else {
                    // Because the state must be EXPECT_ELEMENT, a menu_provider outside config or
                    // nested inside another menu_provider ends up here.
                    throw new ConfigParseException("'menu_provider' element only allowed in 'config' element", null);
                }
                break;
        }
    }

    public final void parseEndElement(String name) {
        switch (name) {
            case "config":
                // Resetting to EXPECT_CONFIG means a following config element would be accepted
                // again.
                parserState.state = ParserState.EXPECT_CONFIG;

                // Validation happens only when config closes, after all menu_provider siblings
                // have been seen.
                if (!hasMenuProvider) {
                    throw new ConfigParseException("Configuration for type " + type + " is missing!", null);
                } else if (providerClassName == null) {
                    throw new ConfigParseException("No class name defined for type " + type + ". Missing class-attribute in 'menu_provider' element!", null);
                }
                break;
            case "menu_provider":
                // Returning to EXPECT_ELEMENT allows further sibling menu_provider elements inside
                // the same config.
                parserState.state = ParserState.EXPECT_ELEMENT;
        }
    }

    /**
     * Mutable parse state shared by the two handler methods during construction; state starts at
     * EXPECT_CONFIG.
     */
    public static class ParserState {

        static final int EXPECT_CONFIG = 1;
        static final int EXPECT_ELEMENT = 2;
        static final int EXPECT_PROVIDER = 3;

        public int state = EXPECT_CONFIG;
        public boolean matchesType = false;
    }

    public static final class MissingConfigException extends RuntimeException {
        public MissingConfigException() {
            super("Configuration for navigation menu factory is missing!");
        }
    }

    public static final class ConfigParseException extends RuntimeException {
        public ConfigParseException(Exception inner) {
            super("Could not parse navigation menu factory configuration!", inner);
        }

        public ConfigParseException(String text, Exception inner) {
            super(text, null);
        }
    }
}
