package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.base.ticketing.TrackingListener;

import de.talnolor.data.TariffProductData;
import de.talnolor.ticketing.TicketEosConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the outside ticket-selling service behind TicketEosConnector (its SDK can't be had
 * here). It sells nothing: no ticket is ever bought through it, so its list of valid tickets is
 * empty unless a test's own call adds one (addBoughtTicket). Its screens are plain dialogs that
 * list the bought tickets or show the product handed to it, so the app's own screens that open the
 * shop run on.
 */
public final class TicketShopStandIn extends TicketEosConnector {

    private final List<String> boughtTickets = new ArrayList<>();

    /**
     * Only a test calls this: it records a ticket as bought.
     */
    public synchronized void addBoughtTicket(String ticketCode) {
        boughtTickets.add(ticketCode);
    }

    @Override
    public void initialize(Context context, String clientId, String secret, String erpCode, boolean debug) {
    }

    @Override
    public boolean showBackendSelectionDialog(Context context, boolean allowClose, DialogInterface.OnDismissListener listener) {
        return false;
    }

    @Override
    public void initTracking(Context context, TrackingListener tracker, String userId) {
    }

    @Override
    public void showSettingsScreen(Activity context, boolean allowClose) {
        showTickets(context);
    }

    @Override
    public void showTicketsScreen(Activity context, int tabIndex) {
        showTickets(context);
    }

    @Override
    public void showTicketListScreen(Activity context, boolean allowClose) {
        showTickets(context);
    }

    @Override
    public void showProduct(Activity context, TariffProductData tariffProductData) {
        int price = tariffProductData.getPrice();
        new AlertDialog.Builder(context)
                .setTitle("Ticket shop")
                .setMessage(String.format(Locale.ROOT, "%s, %s\n%d.%02d %s\nNot bought: no payment is possible here.",
                        tariffProductData.getProductIdentifier(), tariffProductData.getCustomerTypeIdentifier(),
                        price / 100, price % 100, tariffProductData.getCurrency()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showPurchasedTicket(Context context, String ticketCode) {
        if (context instanceof Activity) {
            showTickets((Activity) context);
        }
    }

    @Override
    public boolean isTicketAvailable(Context context, TariffProductData ticket) {
        return false;
    }

    @Override
    public synchronized List<String> getValidTicketsList(Context context) {
        return Collections.unmodifiableList(new ArrayList<>(boughtTickets));
    }

    private void showTickets(Activity activity) {
        List<String> tickets = getValidTicketsList(activity);
        new AlertDialog.Builder(activity)
                .setTitle("My tickets")
                .setMessage(tickets.isEmpty() ? "No tickets bought." : String.join("\n", tickets))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
