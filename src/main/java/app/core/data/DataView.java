package app.core.data;

/**
 * The parts of a connection's data that a refresh is asked to bring
 * (BaseSearchService.refreshConnectionWithView); a service that can't tell them apart refreshes
 * the whole connection.
 */
public interface DataView {
}
