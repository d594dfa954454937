package app.data.push;

/**
 * What a {@link Query} may be built from. Its only caller passes null, so the query keeps its
 * defaults; nothing is read from it.
 */
public class QueryBuilder {
}
