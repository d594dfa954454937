package app.location.ui.menu;

import app.coroutine.util.CoroutineUtils;

import r.p.g0;

/**
 * getContext() returns null once the fragment is detached.
 */
public final class ToastObserver implements g0 {
    public final StationTableFragment fragment;

    public ToastObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void a(Object obj) {
        CoroutineUtils.showToast(fragment.getContext(), (CharSequence) obj);
    }
}
