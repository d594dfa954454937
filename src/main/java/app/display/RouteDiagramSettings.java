/*
 * Lazily created singleton holding route diagram layout penalties and flags; each value is read
 * from configuration once, when getInstance first constructs the instance, with the shown defaults
 * when a key is absent.
 */
package app.display;

import app.navigation.TalnolorConfig;

public class RouteDiagramSettings implements RouteStore.Listener {

    public static RouteDiagramSettings instance;

    public int overlapPenalty = TalnolorConfig.instance.store.getInt("ROUTE_DIAGRAM_OVERLAP_PENALTY", 1000);
    public int noLabelPenalty = TalnolorConfig.instance.store.getInt("ROUTE_DIAGRAM_NO_LABEL_PENALTY", 1000);
    public int nonMonotonicPenalty = TalnolorConfig.instance.store.getInt("ROUTE_DIAGRAM_NON_MONOTONIC_PENALTY", 100);
    public int nonProportionalPenalty = TalnolorConfig.instance.store.getInt("ROUTE_DIAGRAM_NON_PROPORTIONAL_PENALTY", 10);
    public int globalNonProportionalPenalty = TalnolorConfig.instance.store.getInt("ROUTE_DIAGRAM_GLOBAL_NON_PROPORTIONAL_PENALTY", 10);
    public boolean useFullWidth = TalnolorConfig.instance.getBoolean("ROUTE_DIAGRAM_USE_FULL_WIDTH", false);
    /**
     * Overlapping labels on the last section are allowed only when enabled and the bar style is
     * off.
     */
    public boolean allowLastSectionOverlappingLabel = TalnolorConfig.instance.getBoolean("ROUTE_DIAGRAM_ALLOW_LAST_SECTION_OVERLAPPING_LABEL", false) && !TalnolorConfig.instance.getBoolean("ROUTE_DIAGRAM_BAR_STYLE", false);

    public static RouteDiagramSettings getInstance() {
        // Later calls return the same instance, so configuration changes after the first call are
        // not seen.
        if (instance == null) {
            instance = new RouteDiagramSettings();
        }
        return instance;
    }
}
