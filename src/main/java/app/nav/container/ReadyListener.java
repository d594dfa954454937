/*
 * Single callback invoked to signal that something is ready.
 */
package app.nav.container;

public interface ReadyListener {
    void notifyReady();
}
