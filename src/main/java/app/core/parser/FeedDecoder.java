package app.core.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Decodes an XML document (a feed or a server's XML answer) and hands its elements to a
 * {@link TagHandler}, as described there.
 */
public class FeedDecoder {

    private final TagHandler handler;

    public FeedDecoder(TagHandler handler) {
        this.handler = handler;
    }

    /**
     * Decodes the document in data (its encoding taken from the XML declaration, UTF-8 without one).
     *
     * @throws XmlPullParserException if data is not well-formed XML
     */
    public void decode(byte[] data) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(data), null);
        handler.startDocument();
        // The element opened last, held back until it is known whether it holds other elements
        String openTag = null;
        Hashtable<String, String> openAttributes = null;
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            boolean stop = false;
            if (event == XmlPullParser.START_TAG) {
                if (openTag != null) {
                    stop = handler.handleTag(openTag, openAttributes, false, null);
                }
                openTag = parser.getName();
                openAttributes = new Hashtable<>();
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    openAttributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                text.setLength(0);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG) {
                if (openTag != null) {
                    stop = handler.handleTag(openTag, openAttributes, true, text.toString().trim());
                    openTag = null;
                } else {
                    stop = handler.handleTag("/" + parser.getName(), new Hashtable<>(), true, null);
                }
            }
            if (stop) {
                break;
            }
        }
        handler.endDocument();
    }
}
