/*
 * Click handler that opens the push channels screen from the subscribe fragment, passing the
 * fragment's view model scope name under the same argument key that PushIntervalScreen reads its
 * scope from.
 */
package app.push.ui;

import android.os.Bundle;
import android.view.View;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class OpenDetailsClickListener implements View.OnClickListener {
    public final PushSubscribeFragment fragment;

    public OpenDetailsClickListener(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }

    @Override
    public final void onClick(View view) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        PushChannelsFragment newInstance = new PushChannelsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ScopedViewModels.scopeName", pushSubscribeFragment.scopeName);
        newInstance.setArguments(bundle);
        ((ScreenNavigation) pushSubscribeFragment.getViewNavigator()).showView(newInstance, 7);
    }
}
