package app.cache.details;

import app.conn.search.BaseSearchService;
import app.ui.list.ConnectionDetailsAdapter;

/**
 * Section provider holding a BaseSearchService. It adds no methods of its own.
 */
public final class OptionsCallback implements ConnectionDetailsAdapter.SectionProvider {
    public final BaseSearchService connection;

    public OptionsCallback(BaseSearchService basesearchservice) {
        connection = basesearchservice;
    }
}
