package app.data.push;

/**
 * Read-only description of a vehicle or service, with its line, operator, icon and statistics.
 */
public interface Product extends BaseItem {
    String getName();

    /**
     * Shortened name
     */
    String getShortName();

    Operator getOperator();

    /**
     * Category/type of vehicle or service.
     */
    String getCategory();

    Icon getIcon();

    int getProductClass();

    /**
     * Train number or bus number
     */
    String getJourneyNumber();

    String getLineNumber();

    String getLineId();

    Statistics getStatistics();

    String getAdminCode();

    String getId();
}
