package app.screen;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.graphics.drawable.IconCompat;

import app.data.push.CalendarDate;

import de.talnolor.android.R;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Pins a shortcut built from the editor's inputs. close runs whenever pinning is not supported or
 * is attempted, but not when validation throws.
 */
public final class ShortcutClickListener implements View.OnClickListener {
    public final ShortcutEditorFragment screen;

    public ShortcutClickListener(ShortcutEditorFragment shortcutEditorFragment) {
        this.screen = shortcutEditorFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShortcutEditorFragment shortcutEditorFragment = this.screen;
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(shortcutEditorFragment.requireContext())) {
            // These checkbox values are written to the shortcut before validation, so they stay
            // even if validation throws.
            shortcutEditorFragment.shortcut.searchRequested = shortcutEditorFragment.autoRequestCheck.isChecked();
            shortcutEditorFragment.shortcut.timeRequested = shortcutEditorFragment.currentTimeCheck.isChecked();
            Context requireContext = shortcutEditorFragment.requireContext();
            // The id is the current time in milliseconds, so shortcuts created in different
            // milliseconds get distinct ids.
            ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(requireContext, new CalendarDate().getTimeInMillis() + "");
            builder.setShortLabel(shortcutEditorFragment.nameInput.getText().toString());
            // Type 2 gets the connection icon and every other type gets the station icon.
            builder.setIcon(IconCompat.createWithResource(shortcutEditorFragment.requireContext(), shortcutEditorFragment.shortcut.sourceType == 2 ? R.mipmap.haf_icon_connection : R.mipmap.haf_icon_station));
            builder.setIntents(new Intent[]{shortcutEditorFragment.shortcut.createIntent(shortcutEditorFragment.requireContext())});
            // An empty name or missing intents throw IllegalArgumentException. In that case close
            // is not reached.
            ShortcutInfoCompat shortcutInfo = builder.build();
            // From API 26 the ShortcutManager result intent is the base. Below that, or if it
            // returns null, a plain Intent is used; the shortcut's data is added to it.
            Intent intent = ShortcutManagerCompat.createShortcutResultIntent(shortcutEditorFragment.requireContext(), shortcutInfo);
            PendingIntent broadcast = PendingIntent.getBroadcast(shortcutEditorFragment.getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // ShortcutManager pins the shortcut from API 26; older versions get the launcher's
            // INSTALL_SHORTCUT broadcast.
            ShortcutManagerCompat.requestPinShortcut(shortcutEditorFragment.requireContext(), shortcutInfo, broadcast.getIntentSender());
        }
        shortcutEditorFragment.navigateBack();
    }
}
