package app.data.push;

/**
 * The kind of an external content's link: a tariff shown on the web, booked in the app or sold by a
 * tariff library, or a web page, app or app context to open. JsonContent reads it by name.
 * PushManager.openLinkInternal chooses the opener by the ordinal, so the order counts: 1/2 the outside
 * and inter-app links, 3 internal, 4 embedded, 5 universal, 7 app context, 9 and 12 the tariff
 * libraries' shops, 11 the web shop, 13 mobility booking. UNKNOWN_6 and UNKNOWN_8 hold the places of
 * link types that no file of this build names; a link of TARIFF_WITH_LIB is built into one of the
 * library types (PushManager.buildExternalLink) and a TARIFF_WITH_HANSE_COM_LIB link has no opener (nor is it
 * shown: PushManager.isWebLinkType names the types that have one).
 */
public enum ContentType {
    TARIFF_WITH_LIB,
    URL_EXT,
    URL_APP,
    URL_INT,
    URL_INT_EMBEDDED,
    URL_UNIVERSAL,
    UNKNOWN_6,
    APP_CTX,
    UNKNOWN_8,
    TARIFF_WITH_EOS_MOBILE_SHOP,
    TARIFF_WITH_HANSE_COM_LIB,
    TARIFF_WITH_WEB,
    TARIFF_WITH_BYTEMARK,
    TARIFF_XBOOK
}
