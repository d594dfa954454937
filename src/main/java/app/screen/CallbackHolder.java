/*
 * Holds the calendar fragment that owns it, so the calendar adapter can be given this object as
 * its entry listener.
 */
package app.screen;

import app.ui.list.CalendarAdapter;

public final class CallbackHolder implements CalendarAdapter.EntryListener {
    public final CalendarFragment owner;

    public CallbackHolder(CalendarFragment owner) {
        this.owner = owner;
    }
}
