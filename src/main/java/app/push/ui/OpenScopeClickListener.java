/*
 * On click, opens ReminderSettingsFragment and hands it the subscribe fragment's scopeName, which
 * it uses to look up its AlertViewModel.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenScopeClickListener implements View.OnClickListener {

    public final PushSubscribeFragment fragment;

    public OpenScopeClickListener(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String scope = fragment.scopeName;
        ReminderSettingsFragment settingsFragment = new ReminderSettingsFragment();
        Bundle bundle = new Bundle();
        // ReminderSettingsFragment.onCreate reads exactly this key and throws
        // IllegalArgumentException when it is missing, so the two strings must match.
        bundle.putString("ScopedViewModels.scopeName", scope);
        settingsFragment.setArguments(bundle);
        ((ScreenNavigation) fragment.getViewNavigator()).showView(settingsFragment, 7);
    }
}
