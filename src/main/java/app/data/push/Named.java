/*
 * Anything that exposes a single display label.
 */
package app.data.push;

public interface Named {
    String getLabel();
}
