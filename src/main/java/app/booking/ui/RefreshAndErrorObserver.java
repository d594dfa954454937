/*
 * One observer class with two behaviours chosen by index, and a target held as Object and cast per
 * case. Index 0 sets a swipe refresh layout's spinner from a loading flag. Index 1 shows an error
 * group when a flag turns TRUE. The index must match the kind of target, or the cast fails.
 */
package app.booking.ui;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.display.ViewUtils;

public final class RefreshAndErrorObserver<T> implements Observer {

    public final int index;
    public final Object target;

    public RefreshAndErrorObserver(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        switch(index) {
            case 0:
                Boolean loading = (Boolean)value;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)target;
                // The Boolean is unboxed for setRefreshing, so this path expects a non-null value.
                swipeRefreshLayout.setRefreshing(loading);
                return;
            case 1:
                Boolean errorVisible = (Boolean)value;
                // Only TRUE changes anything here. This observer never hides the group.
                if (errorVisible) {
                    ViewUtils.setVisibleOrGone((Group)target, true, 0, 2);
                }

                return;
            default:
                // An index other than 0 or 1 raises a NullPointerException.
                throw null;
        }
    }
}
