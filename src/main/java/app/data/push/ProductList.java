/*
 * Holds a read-only list of JourneyPart items.
 */
package app.data.push;

import java.util.Collections;
import java.util.List;

public class ProductList {

    public final List<JourneyPart> items;

    public ProductList(String id, int index, String name, List<JourneyPart> entries) {
        // items is a read-only view of entries, so later changes to entries still show through it.
        items = Collections.unmodifiableList(entries);
    }
}
