/*
 * Opens the monitor flags screen from the subscribe screen, giving it the subscribe screen's scope
 * name under the argument key that the subscribe screen itself reads in onCreate.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class MonitorFlagsClickListener implements View.OnClickListener {
    public final PushSubscribeFragment screen;

    public MonitorFlagsClickListener(PushSubscribeFragment pushSubscribeFragment) {
        this.screen = pushSubscribeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PushSubscribeFragment screen = this.screen;
        // The scope name is copied at tap time; it was checked for null in the subscribe screen's
        // onCreate.
        String scope = screen.scopeName;
        MonitorFlagsFragment fragment = new MonitorFlagsFragment();
        Bundle bundle = new Bundle();
        // The key matches the one PushSubscribeFragment reads, so both screens look up view models
        // with the same scope name.
        bundle.putString("ScopedViewModels.scopeName", scope);
        fragment.setArguments(bundle);
        ((ScreenNavigation) screen.getViewNavigator()).showView(fragment, 7);
    }
}
