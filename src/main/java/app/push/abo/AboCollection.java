package app.push.abo;

import app.data.push.LinePush;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AboCollection {

    public final List<LinePush> abos;

    public AboCollection(List<LinePush> abos) {
        this.abos = abos;
    }

    /**
     * Matches on lineId, and key must not be null. Returns a new list sorted with AboComparator,
     * which is empty if nothing matches.
     */
    public List<LinePush> getAbosByKey(String key) {
        List<LinePush> matchingAbos = new ArrayList<>();
        for (LinePush d : abos) {
            if (key.equals(d.lineId)) {
                matchingAbos.add(d);
            }
        }
        Collections.sort(matchingAbos, AboComparator.INSTANCE);
        return matchingAbos;
    }

    /**
     * Matches on lineId and returns the label of the first hit, or null if none matches.
     */
    public String getNameByKey(String key) {
        for (LinePush d : abos) {
            if (key.equals(d.lineId)) {
                return d.label;
            }
        }
        return null;
    }

}
