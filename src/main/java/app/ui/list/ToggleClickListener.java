/*
 * Flips the adapter's expanded flag and refreshes its last item; when an expand listener is set,
 * it also shows or hides that holder's expand list and expands or collapses its toggle view to
 * match.
 */
package app.ui.list;

import android.view.View;

import app.cache.details.OverviewListHolder;
import app.display.ViewUtils;

public final class ToggleClickListener implements View.OnClickListener
{
    public final ConnectionGroupAdapters.ConnectionGroupToggleAdapter adapter;

    public ToggleClickListener(ConnectionGroupAdapters.ConnectionGroupToggleAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View toggle)
    {
        adapter.expanded = !adapter.expanded;
        // Only the last item is redrawn after the flip.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);

        ConnectionGroupAdapters.GroupMoreListener l = adapter.expandListener;
        if (l != null)
        {
            boolean expanded = adapter.expanded;
            // The expand listener must be an OverviewListHolder; any other implementation fails
            // this cast.
            OverviewListHolder holder = (OverviewListHolder) l;
            ViewUtils.setVisible(holder.expandList, expanded);
            if (expanded)
            {
                ViewUtils.expand(holder.toggleView, true);
            }
            else
            {
                ViewUtils.collapse(holder.toggleView, true);
            }
        }
    }
}
