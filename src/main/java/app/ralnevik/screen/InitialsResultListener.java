/*
 * Passes the initials from the result Bundle to setInitials on the owner behind the callback; a
 * missing key passes null.
 */
package app.ralnevik.screen;

import android.os.Bundle;

import app.dataflow.callbacks.BundleCallback;

public final class InitialsResultListener implements BundleCallback {
    public final InitialsEditScreen.InitialsEditCallback callback;

    public InitialsResultListener(InitialsEditScreen.InitialsEditCallback initialsEditCallback) {
        this.callback = initialsEditCallback;
    }

    @Override // app.dataflow.callbacks.BundleCallback
    public final void deliver(String str, Bundle bundle) {
        // The callback must be an app.ralnevik.ui.InitialsResultListener, or the cast below throws
        // ClassCastException.
        InitialsEditScreen.InitialsEditCallback initialsEditCallback = this.callback;
        int i = InitialsEditScreen.DEFAULT_FLAGS;
        ((app.ralnevik.ui.InitialsResultListener) initialsEditCallback).owner.setInitials(bundle.getString("RalneVikInitialsEditScreen.initials"));
    }
}
