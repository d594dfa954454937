package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.beltetro.overview.TicketOverviewFragment;
import app.ticket.web.BelteTroBridge;
import app.ticket.web.WebTicketFragment;
import de.talnolor.android.R;
import stubs.StandInServers;

/**
 * Tickets from the started app, through the bottom bar's Settings: 'Ticket settings' opens the ticket shop's own
 * screen, which shows that no ticket was bought (its stand-in sells nothing); 'Ticket shop account' opens the web
 * shop's account page, whose 'My tickets' leads to the app's web ticket list, and the list's reload opens the shop's
 * ticket page, which hands the tickets bought there to the app: each is fetched from the shop and listed. The
 * inter-app link eos?screen=ticketlist shows the ticket shop's list of bought tickets.
 * Robolectric's WebView runs no script: the test does what the shop's pages do, calling the bridge that the ticket
 * screen put on its WebView with the calls written in the page it loaded.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TicketsFromStartTest {

    private static final Pattern FETCH = Pattern.compile("WebViewTicketing\\.fetchTicket\\('([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)', '([^']*)'\\)");

    private TalnolorApp activity;

    @Test
    public void ticketShopEntryShowsNoBoughtTicket() throws Exception {
        activity = AppStartTest.startPastTutorial();
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Settings")));
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Ticket settings")));

        Dialog tickets = await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(find(tickets.getWindow().getDecorView(), "No tickets bought."));
    }

    @Test
    public void ticketListLinkShowsTheShopsBoughtTickets() throws Exception {
        activity = AppStartTest.startPastTutorial();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talnolor://eos?screen=ticketlist")));

        Dialog tickets = await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog ? ShadowDialog.getLatestDialog() : null);
        assertNotNull(find(tickets.getWindow().getDecorView(), "My tickets"));
    }

    @Test
    public void webTicketListShowsTheTicketsFetchedFromTheShop() throws Exception {
        activity = AppStartTest.startPastTutorial();
        // bought at the shop (its stand-in sells nothing: the test's own call records the purchase)
        HttpURLConnection bought = (HttpURLConnection) new URL("https://127.0.0.1:" + StandInServers.WEB_SHOP_PORT + "/bought?id=W-7&name=Week%20ticket").openConnection();
        bought.setRequestMethod("POST");
        assertEquals(204, bought.getResponseCode());
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Settings")));
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Ticket shop account")));

        // the account page's 'My tickets'
        String account = page();
        assertTrue(account, account.contains("WebViewTicketing.showTicketList()"));
        bridge().showTicketList();
        TicketOverviewFragment list = (TicketOverviewFragment) await(() -> screen() instanceof TicketOverviewFragment ? screen() : null);
        assertNull(find(list.requireView(), "Week ticket"));

        Shadows.shadowOf(activity).clickMenuItem(reload().getItemId());
        await(() -> screen() instanceof WebTicketFragment ? screen() : null);
        // the ticket page's script
        String tickets = page();
        BelteTroBridge bridge = bridge();
        Matcher call = FETCH.matcher(tickets);
        while (call.find()) {
            bridge.fetchTicket(call.group(1), call.group(2), call.group(3), call.group(4), call.group(5), call.group(6), call.group(7), call.group(8), call.group(9));
        }
        assertTrue(tickets, tickets.contains("WebViewTicketing.showTicketList();"));
        bridge.showTicketList();

        TicketOverviewFragment fetched = (TicketOverviewFragment) await(() -> screen() instanceof TicketOverviewFragment ? screen() : null);
        assertNotNull(await(() -> find(fetched.requireView(), "Week ticket")));
    }

    @Test
    public void shopPageDialogShowsFromTheBridgeThread() throws Exception {
        activity = AppStartTest.startPastTutorial();
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Settings")));
        tap(await(() -> find(activity.findViewById(android.R.id.content), "Ticket shop account")));
        BelteTroBridge bridge = await(() -> screen() instanceof WebTicketFragment ? bridge() : null);

        // a page's script calls the bridge on the WebView's own thread, not the main thread
        Throwable[] failed = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                bridge.showDialog("Payment", "Your card was declined.", "OK");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        script.start();
        script.join();

        assertNull(failed[0]);
        // the dialog shows once the main thread runs what the bridge posted
        assertNotNull(await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                ? find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Your card was declined.") : null));
    }

    /** The page that the shown web ticket screen loaded, as its WebView gets it from the shop. */
    private String page() throws Exception {
        WebView web = await(() -> screen() instanceof WebTicketFragment ? ((WebTicketFragment) screen()).webView : null);
        try (InputStream in = new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** The bridge that the shown web ticket screen hands its page's script. */
    private BelteTroBridge bridge() {
        return (BelteTroBridge) Shadows.shadowOf(((WebTicketFragment) screen()).webView).getJavascriptInterface("WebViewTicketing");
    }

    /** The ticket list's reload action in the options menu. */
    private MenuItem reload() throws InterruptedException {
        String title = activity.getString(de.talnolor.common.R.string.haf_ticket_reload);
        return await(() -> {
            Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
            return menu == null ? null : IntStream.range(0, menu.size()).mapToObj(menu::getItem)
                    .filter(item -> title.contentEquals(item.getTitle())).findFirst().orElse(null);
        });
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
