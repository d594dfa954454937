package app.xml;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for texts read from XML documents.
 */
public final class XmlParser {

    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos);");

    private XmlParser() {
    }

    /**
     * Replaces the character references and the five predefined entities (&amp;amp; &amp;lt; &amp;gt;
     * &amp;quot; &amp;apos;) that a text still holds, e.g. from a CDATA section, by their characters.
     */
    public static String eliminateHTMLEncoding(String text) {
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String replacement;
            switch (name) {
                case "amp": replacement = "&"; break;
                case "lt": replacement = "<"; break;
                case "gt": replacement = ">"; break;
                case "quot": replacement = "\""; break;
                case "apos": replacement = "'"; break;
                default:
                    int codePoint = name.charAt(1) == 'x' || name.charAt(1) == 'X'
                            ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                    replacement = new String(Character.toChars(codePoint));
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
