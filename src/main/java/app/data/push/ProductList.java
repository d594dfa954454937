package app.data.push;

import java.util.Collections;
import java.util.List;

public class ProductList {

    public final List<JourneyPart> items;

    /**
     * items is a read-only view of entries, so later changes to the passed list still show through
     * it.
     */
    public ProductList(String label, int flags, String title, List<JourneyPart> entries) {
        items = Collections.unmodifiableList(entries);
    }
}
