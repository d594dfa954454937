/*
 * Click handler on the push interval screen that opens the monitor flags fragment on top of it.
 * The new fragment receives the screen's scope name as its argument.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenMonitorFlagsClickListener implements View.OnClickListener {
    public final PushIntervalScreen screen;

    @Override
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        String str = pushIntervalScreen.scopeName;
        // Fails at once if the screen's scope name is null, before any fragment or bundle is
        // built.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "scope");
        MonitorFlagsFragment monitorFlagsFragment = new MonitorFlagsFragment();
        Bundle bundle = new Bundle();
        // The new fragment gets the screen's scope name under the ScopedViewModels.scopeName key,
        // the same key OpenPushScreenRunnable passes on.
        bundle.putString("ScopedViewModels.scopeName", str);
        monitorFlagsFragment.setArguments(bundle);
        ((ScreenNavigation) pushIntervalScreen.getViewNavigator()).showView(monitorFlagsFragment, 7);
    }

    public OpenMonitorFlagsClickListener(PushIntervalScreen screen) {
        this.screen = screen;
    }
}
