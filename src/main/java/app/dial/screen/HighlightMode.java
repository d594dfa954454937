/*
 * Highlight states that the dial adapters set on centre and item views.
 */
package app.dial.screen;

public enum HighlightMode {
    HIGHLIGHTING_OFF,
    HIGHLIGHTING_START,
    HIGHLIGHTING_TARGET,
    HIGHLIGHTING_EDIT,
    HIGHLIGHTING_AVATAR_SELECTED,
    HIGHLIGHTING_AVATAR_NOT_SELECTED
}
