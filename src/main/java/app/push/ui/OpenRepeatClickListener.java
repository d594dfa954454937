/*
 * Opens the repeat settings screen for the same subscription scope as the interval screen.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenRepeatClickListener implements View.OnClickListener {
    public final PushIntervalScreen screen;

    @Override
    public final void onClick(View view) {
        PushIntervalScreen pushIntervalScreen = this.screen;
        String str = pushIntervalScreen.scopeName;
        PushRepeatFragment pushRepeatFragment = new PushRepeatFragment();
        Bundle bundle = new Bundle();
        // Passing the interval screen's scope name on lets the repeat screen reach the same scoped
        // view models.
        bundle.putString("ScopedViewModels.scopeName", str);
        pushRepeatFragment.setArguments(bundle);
        ((ScreenNavigation) pushIntervalScreen.getViewNavigator()).showView(pushRepeatFragment, 7);
    }

    public OpenRepeatClickListener(PushIntervalScreen pushIntervalScreen) {
        this.screen = pushIntervalScreen;
    }
}
