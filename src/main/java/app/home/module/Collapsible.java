/*
 * Lets AccessibilityFocusDelegate collapse or uncollapse a view as accessibility focus moves
 * between groups.
 */
package app.home.module;

public interface Collapsible {
    void setCollapsed(boolean collapsed);
}
