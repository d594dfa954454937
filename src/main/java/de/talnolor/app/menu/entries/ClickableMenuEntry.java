package de.talnolor.app.menu.entries;

import android.app.PendingIntent;

/**
 * A menu entry that reacts to a tap, optionally by sending its intent.
 */
public interface ClickableMenuEntry {
    PendingIntent getOnClickIntent();

    boolean isClickable();
}
