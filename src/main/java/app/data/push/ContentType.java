package app.data.push;

/**
 * The kind of an external content's link: a tariff shown on the web, booked in the app or sold by a
 * tariff library, or a web page, app or app context to open. JsonContent reads it by name.
 */
public enum ContentType {
    TARIFF_WITH_WEB,
    TARIFF_XBOOK,
    TARIFF_WITH_LIB,
    URL_EXT,
    URL_INT,
    URL_INT_EMBEDDED,
    URL_UNIVERSAL,
    URL_APP,
    APP_CTX
}
