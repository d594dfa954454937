/*
 * Holds a floor's sort order, code, tile URL and graph position. toKey builds a text key from the
 * graph indices and the order, and compareTo sorts floors by order, lowest first.
 */
package app.data.push;

public class Floor implements Comparable {

    public final int order;
    public final String code;
    public final String tileUrl;
    public final int graphIndex;
    public final int subGraphIndex;

    public Floor(String id, int order, String code, String tileUrl, int type, int graphIndex, int subGraphIndex) {
        this.order = order;
        this.code = code;
        this.tileUrl = tileUrl;
        this.graphIndex = graphIndex;
        this.subGraphIndex = subGraphIndex;
    }

    /**
     * Joins graph index, sub-graph index and order, e.g. 5, 30 and 2 give "5,30,2".
     */
    public String toKey() {
        return graphIndex + "," + subGraphIndex + "," + order;
    }

    @Override
    public int compareTo(Object o) {
        Floor that = (Floor)o;
        // The difference of the orders gives ascending order, e.g. order 1 against order 3 gives
        // -2, so the first floor sorts ahead.
        return this.order - that.order;
    }
}
