package app.connection.section;

import app.data.push.Group2;

/**
 * A section of an HCI connection as the details list shows it: its children (stops and path
 * segments), the context for searching on from its departure or arrival, and its GIS context.
 */
public interface SectionDisplay extends Group2 {

    /** The context for a partial search from this section (departure or arrival end), or null. */
    String getPartialSearchContext(boolean departure);

    /** The context of the section's walk or ride, or null when it has none. */
    String getGisContext();
}
