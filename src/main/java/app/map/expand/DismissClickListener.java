/*
 * Collapses the expandable map screen on click by setting expanded to false on its view model, the
 * same call CloseOnEmptyObserver makes for an empty flyout.
 */
package app.map.expand;

import android.view.View;

/**
 * Sets this map screen to not expanded.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final ExpandableMapScreen screen;

    public DismissClickListener(ExpandableMapScreen expandableMapScreen) {
        this.screen = expandableMapScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.screen.getViewModel().setExpanded(false);
    }
}
