package app.data.push;

import java.util.Collections;
import java.util.List;

public class JourneyPart {

    public final List<Floor> entries;

    /**
     * entries is a read-only view of src, so later changes to src still show through it.
     */
    public JourneyPart(String label, int flags, String title, List<Floor> src, int priority) {
        entries = Collections.unmodifiableList(src);
    }
}
