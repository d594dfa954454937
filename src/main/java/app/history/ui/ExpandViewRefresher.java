/*
 * Rebuilds the children of an ExpandView for its current expanded or collapsed state. It removes
 * children tagged as dividers, asks the view provider for the current state's views only when that
 * list is still null, removes the other state's views and hands the current set to
 * setVisibleViews. Both view lists are cached on the ExpandView, so later runs reuse them instead
 * of creating new ones.
 */
package app.history.ui;

import android.view.View;

import de.talnolor.common.R;
import de.talnolor.ui.view.ExpandView;

import java.util.ArrayList;
import java.util.List;

public class ExpandViewRefresher implements Runnable {
    public final ExpandView expandView;

    public ExpandViewRefresher(ExpandView expandView) {
        this.expandView = expandView;
    }

    @Override
    public void run() {
        // Locks on the ExpandView itself, so code synchronizing on the same view cannot change the
        // cached lists or children during the rebuild.
        synchronized (this.expandView) {
            // Without a view provider nothing is touched, not even the dividers.
            if (this.expandView.viewProvider != null) {
                ArrayList<View> arrayList = new ArrayList<>();
                int childCount = this.expandView.getChildCount();
                // Dividers are gathered first and removed in a second loop, because removing by
                // index inside this loop would shift later children and skip some.
                for (int i = 0; i < childCount; i++) {
                    if ("divider".equals(this.expandView.getChildAt(i).getTag(R.id.tag_divider))) {
                        arrayList.add(this.expandView.getChildAt(i));
                    }
                }
                for (View view : arrayList) {
                    this.expandView.removeView(view);
                }
                if (this.expandView.expanded) {
                    if (this.expandView.expandedViews == null) {
                        this.expandView.expandedViews = this.expandView.viewProvider.createExpandedViews(this.expandView);
                        this.expandView.refreshLayout();
                    }
                    List<View> collapsedViews = this.expandView.collapsedViews;
                    if (collapsedViews != null) {
                        for (View view : collapsedViews) {
                            this.expandView.removeView(view);
                        }
                    }
                    this.expandView.setVisibleViews(this.expandView.expandedViews);
                } else {
                    if (this.expandView.collapsedViews == null) {
                        this.expandView.collapsedViews = this.expandView.viewProvider.createCollapsedViews(this.expandView);
                        this.expandView.refreshLayout();
                    }
                    List<View> expandedViews = this.expandView.expandedViews;
                    if (expandedViews != null) {
                        for (View view : expandedViews) {
                            this.expandView.removeView(view);
                        }
                    }
                    this.expandView.setVisibleViews(this.expandView.collapsedViews);
                }
            }
        }
    }
}
