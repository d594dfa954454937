package app.data.push;

import java.util.ArrayList;
import java.util.List;

/**
 * The alternative views of a location (e.g. the levels of a station), each a list of entries.
 */
public class FloorInfo {

    public final List<ProductList> alternatives;

    public FloorInfo(List<ProductList> alternatives) {
        this.alternatives = alternatives;
    }

    /** Every floor of every view, in order. */
    public List<Floor> getFloors() {
        List<Floor> floors = new ArrayList<>();
        for (ProductList alternative : alternatives) {
            for (JourneyPart part : alternative.items) {
                floors.addAll(part.entries);
            }
        }
        return floors;
    }
}
