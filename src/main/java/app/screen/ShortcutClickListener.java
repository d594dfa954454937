package app.screen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.IconCompat;

import app.data.push.CalendarDate;

import de.talnolor.android.R;

import androidx.core.content.pm.ShortcutInfoCompat;
import r.h.b.c.b_2;
import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Pins a shortcut built from the editor's inputs. close runs whenever c.a fails or pinning is
 * attempted, but not when validation throws.
 */
public final class ShortcutClickListener implements View.OnClickListener {
    public final ShortcutEditorFragment screen;

    public ShortcutClickListener(ShortcutEditorFragment shortcutEditorFragment) {
        this.screen = shortcutEditorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShortcutEditorFragment shortcutEditorFragment = this.screen;
        if (ShortcutManagerCompat.a(shortcutEditorFragment.requireContext())) {
            // These checkbox values are written to the shortcut before validation, so they stay
            // even if validation throws.
            shortcutEditorFragment.shortcut.autoRequest = shortcutEditorFragment.autoRequestCheck.isChecked();
            shortcutEditorFragment.shortcut.useCurrentTime = shortcutEditorFragment.currentTimeCheck.isChecked();
            Context requireContext = shortcutEditorFragment.requireContext();
            ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat();
            shortcutInfo.a_4 = requireContext;
            // The id is the current time in milliseconds, so shortcuts created in different
            // milliseconds get distinct ids.
            shortcutInfo.b = new CalendarDate().getTimeInMillis() + "";
            shortcutInfo.d = shortcutEditorFragment.nameInput.getText().toString();
            // Type 2 gets the connection icon and every other type gets the station icon.
            shortcutInfo.e = IconCompat.b(shortcutEditorFragment.requireContext(), shortcutEditorFragment.shortcut.type == 2 ? R.mipmap.haf_icon_connection : R.mipmap.haf_icon_station);
            shortcutInfo.c = new Intent[]{shortcutEditorFragment.shortcut.createIntent(shortcutEditorFragment.requireContext())};
            // An empty name or missing intents throw IllegalArgumentException. In that case close
            // is not reached.
            if (TextUtils.isEmpty(shortcutInfo.d)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            } else if (shortcutInfo.c == null || shortcutInfo.c.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            } else {
                Intent intent = null;
                // From API 26 the ShortcutManager result intent is the base. Below that, or if it
                // returns null, a plain Intent is used.
                if (Build.VERSION.SDK_INT >= 26) {
                    intent = shortcutEditorFragment.requireContext().getSystemService(ShortcutManager.class).createShortcutResultIntent(shortcutInfo.b());
                }
                if (intent == null) {
                    intent = new Intent();
                }
                shortcutInfo.a(intent);
                PendingIntent broadcast = PendingIntent.getBroadcast(shortcutEditorFragment.getContext(), 0, intent, 0);
                Context requireContext2 = shortcutEditorFragment.requireContext();
                IntentSender intentSender = broadcast.getIntentSender();
                // From API 26 ShortcutManager pins the shortcut. Older versions fall back to the
                // launcher's INSTALL_SHORTCUT broadcast, sent only if c.a holds again.
                if (Build.VERSION.SDK_INT >= 26) {
                    requireContext2.getSystemService(ShortcutManager.class).requestPinShortcut(shortcutInfo.b(), intentSender);
                } else if (ShortcutManagerCompat.a(requireContext2)) {
                    Intent intent2 = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    shortcutInfo.a(intent2);
                    if (intentSender == null) {
                        requireContext2.sendBroadcast(intent2);
                    } else {
                        // The ordered broadcast uses b_2(intentSender) as its result receiver.
                        requireContext2.sendOrderedBroadcast(intent2, null, new b_2(intentSender), null, -1, null, null);
                    }
                }
            }
        }
        shortcutEditorFragment.close();
    }
}
