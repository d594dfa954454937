package app.core.parser;

import java.util.Hashtable;

/**
 * Receives the elements of an XML document from {@link FeedDecoder}, in document order.
 */
public interface TagHandler {

    /**
     * Called for each element. An element holding other elements is reported twice: by its name when it
     * opens (isClosed false, no text) and by "/" and its name when it closes (isClosed true). An element
     * holding only text, or nothing, is reported once, with isClosed true and its text.
     *
     * @param tag        the element's name as written, prefix included (e.g. "content:encoded")
     * @param attributes the element's attributes (empty when it has none)
     * @param isClosed   whether the element is complete with this call
     * @param innerText  the text of a text-only element, otherwise null
     * @return true to stop decoding the rest of the document
     */
    boolean handleTag(String tag, Hashtable<String, String> attributes, boolean isClosed, String innerText);

    void startDocument();

    void endDocument();
}
