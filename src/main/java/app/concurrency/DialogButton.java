/*
 * Lists the outcomes of a dialog: cancelled, or one of its three buttons.
 */
package app.concurrency;

public enum DialogButton {
    CANCELLED,
    NEGATIVE,
    NEUTRAL,
    POSITIVE
}
