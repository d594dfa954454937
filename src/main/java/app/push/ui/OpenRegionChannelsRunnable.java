/*
 * Opens the region channel screen from the push message list. It hands that screen this screen's
 * view model scope key under "ScopedViewModels.scopeName", so it resolves its AboEditViewModel in
 * the same scope.
 */
package app.push.ui;

import android.os.Bundle;

import app.talnolor.util.AboDatabase;
import app.ui.base.ScreenFragment;

import de.talnolor.app.screennavigation.ScreenNavigation;

import java.util.Objects;

public final class OpenRegionChannelsRunnable implements Runnable {
    public final PushMessageListScreen screen;

    public OpenRegionChannelsRunnable(PushMessageListScreen pushMessageListScreen) {
        this.screen = pushMessageListScreen;
    }

    @Override
    public final void run() {
        ScreenFragment screenFragment = this.screen;
        Objects.requireNonNull(screenFragment);
        String viewModelScope = AboDatabase.talnolorViewModelScopeKey(screenFragment);
        RegionChannelsFragment fragment = new RegionChannelsFragment();
        Bundle bundle = new Bundle();
        // RegionChannelsFragment throws in onCreate if this argument is absent.
        bundle.putString("ScopedViewModels.scopeName", viewModelScope);
        fragment.setArguments(bundle);
        ScreenNavigation navigation = (ScreenNavigation)screenFragment.getViewNavigator();
        navigation.showView(fragment, 7);
    }
}
