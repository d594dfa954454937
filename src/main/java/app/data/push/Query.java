/*
 * Mutable search settings made of keywords and numeric fields; a new Query asks for one result
 * starting at offset zero.
 */
package app.data.push;

import java.util.LinkedList;
import java.util.List;

public class Query {

    public List<String> keywords = new LinkedList<>();
    public int limit = 1;
    public int offset = 0;
    public float ratio = 0.0f;
    public int flags = 0;

    public Query() {
    }

    public Query(QueryBuilder builder) {
    }
}
