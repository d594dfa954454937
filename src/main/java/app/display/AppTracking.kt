package app.display

import de.talnolor.tracking.Webbug

/**
 * Tells the trackers that the app is in the foreground again (the main activity starts).
 */
fun trackAppInForeground() {
    Webbug.trackEvent("app-in-foreground")
}
