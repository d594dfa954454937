package de.talnolor.ticketing.web;

import de.talnolor.proguard.Keep;

/**
 * A query the shop page sends to the ticket shop connector (EosDataRequestHelper.runQuery, read
 * with Gson): the request ("get", "set" or "delete"), the customer storage entry's name, key and
 * value, and whether a login is to be shown first.
 */
@Keep
public class ProviderJsonData {

    private String request;
    private String name;
    private String key;
    private String value;
    private boolean showLoginScreen;

    public String getRequest() {
        return request;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean getShowLoginScreen() {
        return showLoginScreen;
    }
}
