/*
 * Reflects two Boolean LiveData streams on views: mode 1 drives a SwipeRefreshLayout's spinner
 * from a loading flag, and mode 0 reveals an error group. Both modes fail the Kotlin null check on
 * a null value.
 */
package app.booking.ui;

import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;

import androidx.lifecycle.Observer;

public final class LoadingErrorObserver<T> implements Observer {
    public final int mode;
    public final Object target;

    @Override
    public final void onChanged(Object value) {
        int currentMode = mode;
        if (currentMode != 0) {
            switch (currentMode) {
                case 1:
                    Boolean loading = (Boolean) value;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) target;
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(refreshLayout, "swipeRefreshLayout");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(loading, "loading");
                    // The spinner follows the value directly, so it stops when loading turns
                    // false, even if a pull gesture started it.
                    refreshLayout.setRefreshing(loading);
                    return;
                default:
                    throw null;
            }
        } else {
            Boolean errorVisible = (Boolean) value;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(errorVisible, "errorVisible");
            // Only true acts, by showing the group; false leaves the group as it was, so this
            // observer never hides it.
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
