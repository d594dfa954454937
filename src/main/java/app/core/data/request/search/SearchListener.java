package app.core.data.request.search;

/**
 * What a connection search listener hears about: which kind of request started, finished or
 * brought a list. The connection details screen reads LATER and EARLIER by their ordinals 3 and 4; NOP hands on a list that no request changed.
 */
public interface SearchListener {
    enum RequestType {
        SEARCH,
        REFRESH,
        REFRESH_SINGLE,
        LATER,
        EARLIER,
        FIRST,
        LAST,
        NOP
    }
}
