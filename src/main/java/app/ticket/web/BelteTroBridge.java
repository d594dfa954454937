/*
 * Exposes methods to page JavaScript in a WebView, where both fragments register it as
 * WebViewTicketing. Through it the page can track screens and events, read its launch values, keep
 * key-value data, show dialogs, hand over finished or fetchable tickets, open product screens, and
 * reach the authentication and data-request helpers. @JavascriptInterface methods are called from
 * a WebView background thread, so showDialog posts its dialog to the UI thread and fetchTicket
 * runs the fetch through CoroutineUtils.runAsync. Tickets built from the page's strings go into
 * the shared TicketStorage, and a fetch completion is announced by a local broadcast.
 */
package app.ticket.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.data.push.CalendarDate;
import app.connection.json.ConnectionJson;
import app.connection.section.BookingTariffProduct;
import app.navigation.ViewNavigator;
import app.coroutine.util.AppService;
import app.coroutine.util.CoroutineUtils;
import app.beltetro.overview.TicketOverviewFragment;

import com.google.gson.JsonSyntaxException;

import de.talnolor.app.MainConfig;
import de.talnolor.app.menu.navigationactions.BelteTro;
import de.talnolor.data.TariffProductData;
import de.talnolor.hci.model.HCIBookingResult;
import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;
import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.ticketing.TicketFetcher;
import de.talnolor.ticketing.web.EosDataRequestHelper;
import de.talnolor.ticketing.web.TicketAuthenticationHelper;
import de.talnolor.ticketing.web.TicketStorage;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

public class BelteTroBridge {
    public final Activity activity;
    /**
     * May be null: TicketHtmlFragment passes null, and WebTicketFragment passes a field it sets
     * only in onAttach when service 3 is supported.
     */
    public final EosDataRequestHelper dataRequestHelper;
    public final ViewNavigator navigation;
    /**
     * WebTicketFragment passes its own map instance, so helpers it adds or removes are seen here;
     * TicketHtmlFragment passes an empty map.
     */
    public final Map<String, TicketAuthenticationHelper> authHelpers;
    public final String reconstructionKey;
    public final String shopContext;
    public final String tariffResultAdditionalData;
    /**
     * Each bridge creates its own WebsiteStorage, and each of those opens the store keyed
     * website_data.
     */
    public final WebsiteStorage storage;

    public BelteTroBridge(Activity activity, ViewNavigator navigation, String shopContext, String reconstructionKey, String tariffResultAdditionalData, Map<String, TicketAuthenticationHelper> authHelpers, EosDataRequestHelper dataRequestHelper) {
        this.activity = activity;
        this.navigation = navigation;
        this.shopContext = shopContext;
        this.reconstructionKey = reconstructionKey;
        this.tariffResultAdditionalData = tariffResultAdditionalData;
        this.authHelpers = authHelpers;
        this.storage = new WebsiteStorage();
        this.dataRequestHelper = dataRequestHelper;
    }

    /**
     * Removes every Z and parses the rest with CalendarDate; any exception, including one from a
     * null date, yields 0 instead of propagating.
     */
    public final long parseTimestamp(String date) {
        try {
            return CalendarDate.parse(date.replace("Z", "")).getTimeMillis();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Parses the three timestamps first (each becomes 0 if unparseable) and copies the other
     * strings unchanged; callers then set the type-specific fields and the status.
     */
    public final Ticket createTicket(String id, String name, String info, String price, String purchasedAt, String validFrom, String validUntil) {
        long validFromTime = parseTimestamp(validFrom);
        long validUntilTime = parseTimestamp(validUntil);
        long purchasedAtTime = parseTimestamp(purchasedAt);
        Ticket ticket = new Ticket();
        ticket.setId(id);
        ticket.setName(name);
        ticket.setInfo(info);
        ticket.setPrice(price);
        ticket.setPurchasedAt(purchasedAtTime);
        ticket.setValidFrom(validFromTime);
        ticket.setValidUntil(validUntilTime);
        return ticket;
    }

    /**
     * Flattens a JSON object into a key-to-string map, with values read through getString. A null
     * or malformed input gives an empty map, so tracking still happens without extras.
     */
    public final Map<String, String> parseExtras(String json) {
        HashMap hashMap = new HashMap();
        if (json != null) {
            try {
                JSONObject jSONObject = new JSONObject(json);
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    hashMap.put(key, jSONObject.getString(key));
                }
            } catch (JSONException unused) {
            }
        }
        return hashMap;
    }

    @JavascriptInterface
    @Keep
    public void trackScreen(String screen, String extras) {
        // Both tracking calls tag the data with the webticketing source.
        Webbug.trackExternalScreen(this.activity, "webticketing", screen, parseExtras(extras));
    }

    @JavascriptInterface
    @Keep
    public void trackEvent(String event, String extras) {
        Webbug.trackExternalEvent("webticketing", event, parseExtras(extras));
    }

    /**
     * These three getters return the launch values given to the constructor; in TicketHtmlFragment
     * all three are null.
     */
    @JavascriptInterface
    @Keep
    public String getReconstructionKey() {
        return this.reconstructionKey;
    }

    @JavascriptInterface
    @Keep
    public String getTariffResultAdditionalData() {
        return this.tariffResultAdditionalData;
    }

    @JavascriptInterface
    @Keep
    public String getShopContext() {
        return this.shopContext;
    }

    @JavascriptInterface
    @Keep
    public void setTicket(String type, String ticketObject, String id, String name, String info, String price, String purchasedAt, String validFrom, String validUntil) {
        // The type match ignores case, e.g. html is accepted; any other type is dropped silently.
        if ("HTML".equals(type.toUpperCase())) {
            Ticket ticket = createTicket(id, name, info, price, purchasedAt, validFrom, validUntil);
            ticket.setTicketObject(ticketObject);
            ticket.setTicketObjectType(Ticket.TicketType.HTML);
            ticket.setStatus(Ticket.State.LOADED);
            // The ticket is marked LOADED because its HTML arrived with this call, so no fetcher
            // is involved.
            TicketStorage.getInstance().set(ticket);
        }
    }

    @JavascriptInterface
    @Keep
    public void putValue(String key, String value) {
        // putValue and getValue both go to the KeyValueStore opened under website_data; getValue
        // returns whatever that store holds for the key.
        this.storage.websiteStorage.put(key, value);
    }

    @JavascriptInterface
    @Keep
    public String getValue(String key) {
        return this.storage.websiteStorage.get(key);
    }

    @JavascriptInterface
    @Keep
    public String getProperty(String key) {
        // Returns the configuration entry for the key, with null as the default when it is
        // missing.
        return MainConfig.instance.store.getString(key, null);
    }

    @JavascriptInterface
    @Keep
    public void showDialog(String title, String message, String buttonText) {
        // The dialog is built on the calling thread but shown through runOnUiThread. The button
        // has a null listener, so tapping it only closes the dialog.
        AlertDialog.Builder DialogBuilder = new AlertDialog.Builder(this.activity);
        DialogBuilder.setTitle(title);
        DialogBuilder.setMessage(message);
        DialogBuilder.setPositiveButton(buttonText, null);
        DialogBuilder.setCancelable(true);
        AppUtils.runOnUiThread(DialogBuilder::show);
    }

    @JavascriptInterface
    @Keep
    public void showTicketList() {
        // There are two paths: replace the current screen with the ticket overview, or, when that
        // screen is not used, pass state 1 to the registered AppService. Both paths hide the
        // navigation first. If neither applies, nothing happens.
        if (CoroutineUtils.useTicketOverviewScreen()) {
            this.navigation.hide();
            ViewNavigator navigation = this.navigation;
            navigation.replaceScreen(new TicketOverviewFragment(), BelteTro.INSTANCE, 12);
            return;
        }
        AppService appService = (AppService) CoroutineUtils.getService(AppService.class);
        if (appService != null) {
            this.navigation.hide();
            appService.onStateChanged(1);
        }
    }

    @JavascriptInterface
    @Keep
    public void fetchTicket(String loadUrl, String errorUrl, String id, String name, String info, String price, String purchasedAt, String validFrom, String validUntil) {
        // Stores the ticket as LOADING, picks the first fetcher in TicketFetchers.fetchers whose
        // canFetch accepts it, and runs it through runAsync with TicketFetchBroadcast as its
        // callback. TicketFetchers.init must have run first. With no matching fetcher, the ticket
        // stays stored as LOADING.
        Activity activity = this.activity;
        Ticket ticket = createTicket(id, name, info, price, purchasedAt, validFrom, validUntil);
        ticket.setLoadURL(loadUrl);
        ticket.setErrorURL(errorUrl);
        ticket.setStatus(Ticket.State.LOADING);
        try {
            // An IllegalArgumentException from insert is ignored, and the fetcher search below
            // still runs for the ticket.
            TicketStorage.getInstance().insert(ticket);
        } catch (IllegalArgumentException unused) {
        }
        TicketFetchBroadcast ticketFetchBroadcast = new TicketFetchBroadcast(this);
        List<? extends TicketFetcher> list = TicketFetchers.fetchers;
        Object obj = null;
        Iterator<? extends TicketFetcher> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((TicketFetcher) next).canFetch(ticket)) {
                obj = next;
                break;
            }
        }
        TicketFetcher ticketFetcher = (TicketFetcher) obj;
        if (ticketFetcher != null) {
            CoroutineUtils.runAsync(new FetchTicketTask(ticketFetcher, activity, ticket, ticketFetchBroadcast));
        }
    }

    @JavascriptInterface
    @Keep
    public boolean showTicketProductScreen(String data, String extra) {
        // The two-argument form defaults the type to relation.
        return showTicketProductScreen(data, extra, "relation");
    }

    @JavascriptInterface
    @Keep
    public boolean showTicketProductScreen(String data, String extra, String type) {
        TariffProductData productData;
        TicketEosConnector ticketEosConnector = (TicketEosConnector) CoroutineUtils.getService(TicketEosConnector.class);
        if (ticketEosConnector == null || type == null) {
            return false;
        }
        if (type.equals("relation")) {
            productData = new EosTariffProduct(data, extra);
        } else if (type.equals("product")) {
            try {
                productData = new BookingTariffProduct((HCIBookingResult) ConnectionJson.createGson().fromJson(data, HCIBookingResult.class), extra, null);
            } catch (JsonSyntaxException unused) {
                productData = null;
            }
        } else {
            productData = null;
        }
        if (productData == null) {
            return false;
        }
        ticketEosConnector.showProduct(this.activity, productData);
        return true;
    }

    @JavascriptInterface
    @Keep
    public void requestAuthCode(String helperKey, String request, boolean flag) {
        // Only the eos_shop helper can be requested; any other key, or a map without that helper,
        // does nothing.
        TicketAuthenticationHelper ticketAuthenticationHelper = "eos_shop".equals(helperKey) ? this.authHelpers.get("eos_shop") : null;
        if (ticketAuthenticationHelper != null) {
            ticketAuthenticationHelper.requestAuthentication(request, flag);
        }
    }

    @JavascriptInterface
    @Keep
    public String requestData(String query, String params) {
        // Returns the helper's query result to the page, or null when no data helper was set up.
        EosDataRequestHelper eosDataRequestHelper = this.dataRequestHelper;
        if (eosDataRequestHelper != null) {
            return eosDataRequestHelper.runQuery(query, params);
        }
        return null;
    }
}
