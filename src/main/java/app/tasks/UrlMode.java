/*
 * Distinguishes two URL modes, SIMPLE and X_MODE, as plain enum constants.
 */
package app.tasks;

public enum UrlMode {
    SIMPLE,
    X_MODE,
}
