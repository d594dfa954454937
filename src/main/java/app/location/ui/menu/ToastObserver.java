/*
 * Shows each value it receives as a toast in the fragment's context. StationTableFragment
 * registers it for the bridge's message events.
 */
package app.location.ui.menu;

import app.coroutine.util.CoroutineUtils;

import androidx.lifecycle.Observer;

public final class ToastObserver implements Observer {
    public final StationTableFragment fragment;

    public ToastObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onChanged(Object obj) {
        CoroutineUtils.showToast(fragment.getContext(), (CharSequence) obj);
    }
}
