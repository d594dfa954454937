/*
 * Decides whether a candidate becomes a shortcut; it may also configure the given ShortcutInfo
 * builder.
 */
package app.shortcuts;

import android.content.Context;
import android.content.pm.ShortcutInfo;

import de.talnolor.shortcuts.ShortcutCandidate;

public interface ShortcutFilter {

    boolean accept(Context context, ShortcutCandidate candidate, ShortcutInfo.Builder builder);
}
