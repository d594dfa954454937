/*
 * Toggles the expanded state of the tree node currently bound to the FareSetHolder. It records the
 * new state as a "tariffgroup-expand-pressed" tracking event and updates the holder's expand
 * indicator to match. A holder with no bound node ignores the click.
 */
package app.tariff;

import android.view.View;

import app.ui.list.TreeAdapter;

import de.talnolor.tracking.Webbug;

public final class TariffGroupClickListener implements View.OnClickListener {
    public final TariffListAdapter.FareSetHolder group;

    @Override
    public final void onClick(View it) {
        TariffListAdapter.FareSetHolder group = this.group;
        TreeAdapter.TreeNode node = group.currentNode();
        if (node != null) {
            boolean expanded = !node.expanded;
            node.setExpanded(expanded);
            Webbug.trackEvent("tariffgroup-expand-pressed", new Webbug.Param("state", expanded ? "expanded" : "collapsed"));
            group.updateExpandIndicator(group.expandIndicator, expanded);
        }
    }

    public TariffGroupClickListener(TariffListAdapter.FareSetHolder group) {
        this.group = group;
    }
}
