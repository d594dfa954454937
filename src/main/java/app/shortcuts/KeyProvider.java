/*
 * Supplies a string key on demand through a single getter; implementations may return null.
 */
package app.shortcuts;

public interface KeyProvider {

    String getKey();
}
