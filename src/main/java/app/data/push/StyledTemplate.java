/*
 * Template of kind BOOKEE or STATION with a map of string properties; the map is stored as passed
 * in, so changes made through that map show here.
 */
package app.data.push;

import java.util.Map;

public final class StyledTemplate {

    public final Map<String, String> properties;
    public final Kind kind;

    public StyledTemplate(Kind template, Map<String, String> properties) {
        this.kind = template;
        this.properties = properties;
    }

    public enum Kind {
        BOOKEE,
        STATION
    }
}
