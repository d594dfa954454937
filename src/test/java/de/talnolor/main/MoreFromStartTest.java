package de.talnolor.main;

import static de.talnolor.main.AppStartTest.await;
import static de.talnolor.main.AppStartTest.find;
import static de.talnolor.main.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import app.map.expand.NetworkMapFragment;
import app.screen.AppInfoFragment;
import app.screen.MoreScreenFragment;
import app.screen.SettingsFragment;
import app.ui.base.WebViewScreen;
import de.talnolor.android.R;
import de.talnolor.app.menu.NavigationDrawerManager;

/**
 * More from the started app: the drawer's last entry 'More' opens the More screen, and each of its entries (from
 * res/raw/haf_config_more_screen) opens what it names: the settings; the app info, whose legal information lists
 * the licences of res/xml/open_source_licenses; the privacy page in a web view given its configured URL; the network
 * maps; the tutorial, the imprint and what's new, each in its dialog; the help page (FAQ) in a web view given its
 * URL_FAQ.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MoreFromStartTest {

    private TalnolorApp activity;

    @Test
    public void drawerOpensMoreAndEachEntryItsScreen() throws Exception {
        activity = AppStartTest.startPastTutorial();
        NavigationDrawerManager drawer = await(() -> activity.drawerManager);
        drawer.openDrawer();
        RecyclerView entries = (RecyclerView) ((ViewGroup) drawer.drawerView).getChildAt(0);
        entries.scrollToPosition(entries.getAdapter().getItemCount() - 1);
        tap(await(() -> find(entries, "More")));

        tap(await(() -> screen() instanceof MoreScreenFragment ? find(screen().requireView(), "Settings") : null));
        assertNotNull(await(() -> screen() instanceof SettingsFragment ? screen() : null));
        activity.onBackPressed();

        tap(await(() -> screen() instanceof MoreScreenFragment ? find(screen().requireView(), "About") : null));
        Fragment info = await(() -> screen() instanceof AppInfoFragment && screen().getView() != null ? screen() : null);
        info.requireView().findViewById(de.talnolor.common.R.id.text_app_info_legal).performClick();
        AlertDialog licences = (AlertDialog) await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        String text = ((TextView) licences.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("Gson (2.10.1)\nApache License 2.0"));
        licences.dismiss();
        activity.onBackPressed();

        tap(await(() -> screen() instanceof MoreScreenFragment ? find(screen().requireView(), "Privacy") : null));
        WebViewScreen privacy = (WebViewScreen) await(() -> screen() instanceof WebViewScreen ? screen() : null);
        assertEquals("http://127.0.0.1:8099/privacy.html", await(() -> shadowOf(privacy.webView).getLastLoadedUrl()));
        activity.onBackPressed();

        tap(await(() -> screen() instanceof MoreScreenFragment ? find(screen().requireView(), "Network maps") : null));
        assertNotNull(await(() -> screen() instanceof NetworkMapFragment ? screen() : null));
        activity.onBackPressed();

        // Tutorial, imprint and what's new open as dialogs over the More screen (the tutorial's first page has 'Next')
        for (String entry : new String[]{"Tutorial", "Imprint", "What's new"}) {
            Dialog before = ShadowDialog.getLatestDialog();
            tap(await(() -> screen() instanceof MoreScreenFragment ? find(screen().requireView(), entry) : null));
            Dialog dialog = await(() -> ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null);
            assertNotNull(entry, find(dialog.getWindow().getDecorView(), entry.equals("Tutorial") ? "Next" : entry));
            dialog.dismiss();
        }

        tap(await(() -> screen() instanceof MoreScreenFragment ? find(screen().requireView(), "Help") : null));
        WebViewScreen faq = (WebViewScreen) await(() -> screen() instanceof WebViewScreen ? screen() : null);
        assertEquals("http://127.0.0.1:8099/faq.html", await(() -> shadowOf(faq.webView).getLastLoadedUrl()));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_field_view1);
    }
}
