package app.data.push;

/**
 * The kind of an external content: a tariff shown on the web, or a tariff booked in the app.
 */
public enum ContentType {
    TARIFF_WITH_WEB,
    TARIFF_XBOOK
}
