/*
 * Answers customer data and customer storage queries from a web ticket screen by routing them to
 * the ticket shop connector, and reports failures through screen.sendResultData, tagged with a key
 * derived from the query. runQuery parses and validates the JSON, then either dispatches it or,
 * when the query asks for a login and no user is logged in, parks it in static pending fields and
 * opens the login screen. checkLoginTrigger later replays or rejects the parked query, on the
 * screen's ON_RESUME or on a login event. Both triggers only fire after register, and unregister
 * detaches both.
 */
package de.talnolor.ticketing.web;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.coroutine.util.CoroutineUtils;
import app.base.ticketing.CustomerDataCallback;
import app.base.ticketing.CustomerStorageDeleteCallback;
import app.base.ticketing.CustomerStorageGetCallback;
import app.base.ticketing.CustomerStorageSaveCallback;
import app.ticket.web.WebTicketFragment;
import app.core.security.EncryptionUtils;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import de.talnolor.ticketing.EosLoginEventListener;
import de.talnolor.ticketing.TicketEosConnector;

import kotlin.Lazy;

/**
 * Provides support for eos customer data requests
 */
public final class EosDataRequestHelper extends TicketLifecycleObserver implements EosLoginEventListener {

    /**
     * The connector is looked up on the first getConnector call, and the result is null when the
     * service is not supported.
     */
    public final Lazy connectorDelegate = CoroutineUtils.lazy(EosDataConnectorLookup.INSTANCE);

    /**
     * Static, so the parked query is shared by every instance of this helper rather than held per
     * screen.
     */
    @Deprecated
    public static boolean loginPending;

    @Deprecated
    public static String pendingProvider;

    @Deprecated
    public static String pendingJson;

    public EosDataRequestHelper(Activity context, WebTicketFragment screen) {
        super(context, screen);
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private final void checkLoginTrigger() {
        if (loginPending && pendingProvider != null && pendingJson != null) {
            // Cleared first so that whichever of ON_RESUME and onUserLoggedIn arrives second finds
            // nothing pending and does not replay the query again.
            loginPending = false;
            TicketEosConnector connector = getConnector();
            if (connector != null && connector.isUserLoggedIn(activity)) {
                // RunQuery with parameters
                runQuery(pendingProvider, pendingJson);
            } else {
                // Computed from the pending values before they are cleared, so it equals the key
                // runQuery returned when it parked the query.
                String key = computeKey(pendingProvider, pendingJson);

                // report that no user is logged in
                screen.sendResultData(key, pendingProvider, "no_user", null);
            }
            pendingProvider = null;
            pendingJson = null;
        }
    }

    @Override
    public void register() {
        super.register();
        TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.addLoginEventListener(this);
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        TicketEosConnector connector = getConnector();
        if (connector != null) {
            connector.removeLoginEventListener(this);
        }
    }

    /**
     * Hex MD5 digest of the provider followed by the JSON, so an identical query always yields the
     * same key; provider "p" with JSON "{}" hashes the string "p{}".
     */
    public final String computeKey(String provider, String jsonData) {
        return EncryptionUtils.hexDigest("MD5", provider + jsonData, "UTF-8");
    }

    public final String runQuery(String provider, String jsonData) {
        Gson gson = new Gson();

        // Gson returns null for empty input, which becomes "error_query" below; malformed JSON
        // throws from fromJson and is not caught here.
        ProviderJsonData data = (ProviderJsonData) Primitives.wrap(ProviderJsonData.class).cast(gson.fromJson(jsonData, ProviderJsonData.class));

        TicketEosConnector connector = (TicketEosConnector) CoroutineUtils.getService(TicketEosConnector.class);

        String key = computeKey(provider, jsonData);

        if (data == null) {
            screen.sendResultData(key, provider, "error_query", null);
            return key;
        }


        if ("eos_shop_customer_storage".equals(provider)) {
            // we got customer storage data, make sure at least "name", "key" (and for set operations "value" too) exist
            if (data.getKey() == null
                    || ("set".equals(data.getRequest()) && data.getValue() == null)
                    || data.getName() == null) {

                screen.sendResultData(key, provider, "error_query", null);
                return key;
            }
        }

        // Checked before dispatch, so no request reaches the connector until a user is logged in;
        // the parked query keeps the key returned here.
        if (data.getShowLoginScreen() && !connector.isUserLoggedIn(activity)) {
            loginPending = true;

            TicketEosConnector loginConnector = getConnector();
            if (loginConnector != null) {
                loginConnector.showLoginScreen(activity, true);
            }

            pendingProvider = provider;
            pendingJson = jsonData;

            return key;
        }

        // Storage accepts "get", "set" and "delete", and customer data accepts only "get". Other
        // requests get "error_query" and other providers get "no_provider", so provider
        // "eos_shop_customer_data" with request "set" ends in "error_query".
        if ("eos_shop_customer_storage".equals(provider)) {
            if ("get".equals(data.getRequest())) {
                connector.getFromCustomerStorage(activity, data.getName(), data.getKey(), new CustomerStorageGetCallback(){});
            } else if ("set".equals(data.getRequest())) {
                connector.saveIntoCustomerStorage(activity, data.getName(), data.getKey(), data.getValue(), new CustomerStorageSaveCallback(){});
            } else if ("delete".equals(data.getRequest())) {
                connector.deleteFromCustomerStorage(activity, data.getName(), data.getKey(), new CustomerStorageDeleteCallback(){});
            } else {
                screen.sendResultData(key, provider, "error_query", null);
            }
        } else if ("eos_shop_customer_data".equals(provider)) {
            if ("get".equals(data.getRequest())) {
                connector.getCustomerData(activity, new CustomerDataCallback(){});
            } else {
                screen.sendResultData(key, provider, "error_query", null);
            }
        } else {
            // error case
            screen.sendResultData(key, provider, "no_provider", null);
        }
        return key;
    }

    @Override
    public void onUserLoggedIn() {
        checkLoginTrigger();
    }

    @Override
    public void onUserLoggedOut() {

    }

    public final TicketEosConnector getConnector() {
        return (TicketEosConnector) connectorDelegate.getValue();
    }
}
