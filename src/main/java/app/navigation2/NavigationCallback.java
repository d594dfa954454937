package app.navigation2;

/**
 * Start and stop signals only; neither carries a result or an error.
 */
public interface NavigationCallback {
    void onStart();

    void onStop();
}
