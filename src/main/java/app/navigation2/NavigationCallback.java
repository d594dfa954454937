package app.navigation2;

/**
 * Start and finish signals only; neither carries a result or an error.
 */
public interface NavigationCallback {
    void onStarted();

    void onFinished();
}
