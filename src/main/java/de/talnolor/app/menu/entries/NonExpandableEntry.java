package de.talnolor.app.menu.entries;

/**
 * A menu entry without children; it may stand as a child of an {@link ExpandableEntry}.
 */
public abstract class NonExpandableEntry extends NavigationMenuEntry {
    public NonExpandableEntry(String tag, int priority, int backgroundRes) {
        super(tag, priority, backgroundRes);
    }
}
