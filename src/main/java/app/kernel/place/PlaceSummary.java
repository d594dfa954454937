package app.kernel.place;

/**
 * The plan data a relation history entry keeps for a connection search, so the search can be
 * answered offline (LocalConnectionSearchService reads it).
 */
public class PlaceSummary {

    public byte[] planData;
}
