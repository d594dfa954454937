package app.display;

/**
 * The layout state of a route diagram: the product order of a bar diagram and the order of its
 * entries, each placed by a primary and a secondary position; its items carry a rank.
 */
public class RouteStore {

    /** The product order of a bar diagram (a BarGraphProductsView.BarProductSorting). */
    public Object productSorting;

    /** Whether the entry at (primary1, secondary1) comes before the one at (primary2, secondary2). */
    public boolean isBefore(int primary1, int secondary1, int primary2, int secondary2) {
        return primary1 < primary2 || primary1 == primary2 && secondary1 < secondary2;
    }

    public static class RouteEntry {
        public int primary;
        public int secondary;
    }

    public static class RouteItem {
        public int rank;
    }

    /** Told about the diagram; RouteDiagramSettings (the diagram's weights) is one. */
    public interface Listener {
    }
}
