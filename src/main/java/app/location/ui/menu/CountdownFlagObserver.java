package app.location.ui.menu;

import r.p.g0;

public final class CountdownFlagObserver implements g0 {
    public final StationTableFragment fragment;

    public CountdownFlagObserver(StationTableFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void a(Object obj) {
        // Null counts as false. trackOverviewDisplayed skips unchanged keys.
        fragment.countdownMode = obj != null ? (boolean) (Boolean) obj : false;
        fragment.trackOverviewDisplayed();
    }
}
