/*
 * Details options callback that also acts as a section provider for ConnectionDetailsAdapter; the
 * screen goes to the base class, and the search service is kept in the connection field.
 */
package app.cache.details;

import app.conn.search.BaseSearchService;
import app.core.ui.details.callbacks.DetailsOptionsCallback;
import app.ui.list.ConnectionDetailsAdapter;

import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public final class OptionsCallback extends DetailsOptionsCallback implements ConnectionDetailsAdapter.SectionProvider {
    public final BaseSearchService connection;

    public OptionsCallback(BaseSearchService basesearchservice, ConnectionDetailsScreen screen) {
        super(screen);
        connection = basesearchservice;
    }
}
