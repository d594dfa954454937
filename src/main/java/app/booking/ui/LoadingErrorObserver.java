package app.booking.ui;

import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;

import r.p.g0;

/**
 * Mode 1 drives a refresh spinner. Mode 0 reveals an error group. Other modes throw
 * NullPointerException.
 */
public final class LoadingErrorObserver<T> implements g0 {
    public final int mode;
    public final Object target;

    @Override
    public final void a(Object value) {
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    Boolean loading = (Boolean) value;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) target;
                    u.y.c.l.d(refreshLayout, "swipeRefreshLayout");
                    u.y.c.l.d(loading, "loading");
                    // A null value fails when setRefreshing unboxes it.
                    refreshLayout.setRefreshing(loading);
                    return;
                default:
                    throw null;
            }
        } else {
            Boolean errorVisible = (Boolean) value;
            u.y.c.l.d(errorVisible, "errorVisible");
            // Only shows the group. Hiding it again must happen elsewhere.
            if (errorVisible) {
                ViewUtils.setVisibleOrGone((Group) target, true, 0, 2);
            }
        }
    }

    public LoadingErrorObserver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
