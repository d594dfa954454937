/*
 * Uncollapses the recorded accessibility focus group and forgets it; clearFocus must run first,
 * since it reads focusedView.
 */
package app.home.support;

public final class ResetFocusTask implements Runnable {
    public static final ResetFocusTask INSTANCE = new ResetFocusTask();

    @Override // java.lang.Runnable
    public final void run() {
        AccessibilityFocusDelegate.Companion.clearFocus(AccessibilityFocusDelegate.Companion);
        AccessibilityFocusDelegate.focusedView = null;
    }
}
