package app.data.push;

import java.util.List;

/**
 * The alternative views of a location (e.g. the levels of a station), each a list of entries.
 */
public class FloorInfo {

    public final List<ProductList> alternatives;

    public FloorInfo(List<ProductList> alternatives) {
        this.alternatives = alternatives;
    }
}
