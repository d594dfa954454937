package de.talnolor.app.menu.entries;


/**
 * One queued change of a menu's entry list: action 1 adds the entry, 2 removes it.
 */
public final class PendingEntryChange {
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    private final int changeAction;
    private final NavigationMenuEntry entry;

    public PendingEntryChange(int changeAction, NavigationMenuEntry entry) {
        this.changeAction = changeAction;
        this.entry = entry;
    }

    public int getChangeAction() {
        return changeAction;
    }

    public NavigationMenuEntry getEntry() {
        return entry;
    }
}
