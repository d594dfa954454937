package de.talnolor.ticketing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import app.base.ticketing.AccessTokenCallback;
import app.base.ticketing.CustomerDataCallback;
import app.base.ticketing.CustomerStorageDeleteCallback;
import app.base.ticketing.CustomerStorageGetCallback;
import app.base.ticketing.CustomerStorageSaveCallback;
import app.coroutine.util.TicketFeature;
import app.base.ticketing.TrackingListener;

import de.talnolor.data.TariffProductData;

import java.util.List;

/**
 * Base for a ticket shop connector. Abstract methods must be implemented. The others are optional
 * features whose defaults do nothing or return false, null or 0, so callers must treat those
 * results as "not available".
 */
public abstract class TicketEosConnector {

    /**
     * Tab indices passed to showTicketsScreen, numbered 0 to 5.
     */
    public static final int TICKETS_ALL = 0;
    public static final int TICKETS_PURCHASED = 1;
    public static final int TICKETS_SUGGESTIONS = 2;
    public static final int TICKETS_FAVORITES = 3;
    public static final int TICKETS_BUY = 4;
    public static final int TICKETS_DASHBOARD = 5;

    public abstract void initialize(Context context, String clientId, String secret, String erpCode, boolean debug);

    public abstract boolean showBackendSelectionDialog(Context context, boolean allowClose, DialogInterface.OnDismissListener listener);

    /**
     * By default the user cannot select a backend, no selection is required, and no backend is
     * selected (null).
     */
    public boolean hasFeatureBackendSelectableByUser(Context context) {
        return false;
    }

    public boolean isBackendSelectionRequired(Context context) {
        return false;
    }

    public String getSelectedBackend(Context context) {
        return null;
    }

    public abstract void initTracking(Context context, TrackingListener tracker, String userId);

    public abstract void showSettingsScreen(Activity context, boolean allowClose);

    public abstract void showTicketsScreen(Activity context, int tabIndex);

    public void showProductListScreenByCategoryId(Activity context, boolean allowClose, String categoryId, String filter) {
        // this feature may not be available in every implementation
    }

    public abstract void showProduct(Activity context, TariffProductData tariffProductData);

    public abstract void showPurchasedTicket(Context context, String ticketCode);

    public abstract boolean isTicketAvailable(Context context, TariffProductData ticket);

    public void showLoginScreen(Activity context, boolean allowClose) {
        // this feature may not be available in every implementation
    }

    /**
     * The default always reports "logged out". The web helpers gate login-only requests on this
     * result.
     */
    public boolean isUserLoggedIn(Context context) {
        // this feature may not be available in every implementation
        return false;
    }

    public void showPersonalDataScreen(Activity context, boolean allowClose) {
        // this feature may not be available in every implementation
    }

    /**
     * A default of 0 means this connector defines no request code or back-press result code.
     */
    public int getRequestCode() {
        return 0;
    }

    public int getBackPressResultCode() {
        return 0;
    }

    public void showTicketListScreen(Activity context, boolean allowClose) {
        // this feature may not be available in every implementation
    }

    public String getCurrentUser(Context context) {
        // this feature may not be available in every implementation
        return null;
    }

    /**
     * Registered listeners receive onUserLoggedIn and onUserLoggedOut. The default ignores them,
     * so no login events are ever delivered.
     */
    public void addLoginEventListener(EosLoginEventListener loginEventListener) {
        // this feature may not be available in every implementation
    }

    public void removeLoginEventListener(EosLoginEventListener loginEventListener) {
        // this feature may not be available in every implementation
    }

    public void addExternalProductReceiver(TicketFeature receiver) {
        // this feature may not be available in every implementation
    }

    public void removeExternalProductReceiver(TicketFeature receiver) {
        // this feature may not be available in every implementation
    }

    public void addPurchaseEventListener(EosPurchaseEventListener purchaseEventListener) {
        // this feature may not be available in every implementation
    }

    /**
     * Customer data, storage and access-token requests answer through their callback. The defaults
     * never invoke it.
     */
    public void getCustomerData(Context context, CustomerDataCallback callback) {
        // this feature may not be available in every implementation
    }

    public void getFromCustomerStorage(Context context, String name, String id, CustomerStorageGetCallback callback) {
        // this feature may not be available in every implementation
    }

    public void deleteFromCustomerStorage(Context context, String name, String id, CustomerStorageDeleteCallback callback) {
        // this feature may not be available in every implementation
    }

    public void saveIntoCustomerStorage(Context context, String name, String id, String data, CustomerStorageSaveCallback callback) {
        // this feature may not be available in every implementation
    }

    public void requestAccessToken(Context context, String name, AccessTokenCallback callback) {
        // this feature may not be available in every implementation
    }

    abstract public List<String> getValidTicketsList(Context context);
}
