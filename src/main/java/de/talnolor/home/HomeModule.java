package de.talnolor.home;

/**
 * The modules the home screen can show; HOME_MODULE lists them by these names.
 */
public final class HomeModule {

    public enum HomeModuleName {
        TAKE_ME, MAP, CUSTOMER_LINK, NEARBY_DEPARTURES, FAVORITE_CONNECTIONS, CONNECTION_REQUEST,
        PLANNED_CONNECTIONS, ONE_FIELD_SEARCH, SIMPLE_SEARCH, TICKET_LINK_LIST, ACTIVE_CONNECTION,
        SHORTCUTS, RSS_TABS, RSS_0, RSS_1, RSS_2, RSS_3, POIS_NEARBY, EOS_TICKETS
    }

    private HomeModule() {
    }
}
