/*
 * Adapts MainBaseActivity to the emergency menu action's ContextProvider interface by returning
 * the activity itself as the Context on every getContext call.
 */
package app.navigation;

import android.content.Context;

import de.talnolor.app.menu.actions.ShowEmergencyMenuAction;

public final class EmergencyContextProvider implements ShowEmergencyMenuAction.ContextProvider {
    public final MainBaseActivity activity;

    public EmergencyContextProvider(MainBaseActivity activity) {
        this.activity = activity;
    }

    @Override // de.talnolor.app.menu.actions.ShowEmergencyMenuAction.ContextProvider
    public final Context getContext() {
        MainBaseActivity mainActivity = this.activity;
        return mainActivity;
    }
}
