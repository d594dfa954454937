package app.data.push;

import java.util.Collections;
import java.util.List;

public class JourneyPart {

    public final List<Floor> entries;

    /**
     * entries is a read-only view of floors, so later changes to floors still show through it.
     */
    public JourneyPart(String id, int index, String name, List<Floor> floors, int graphIndex) {
        entries = Collections.unmodifiableList(floors);
    }
}
