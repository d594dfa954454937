/*
 * Opens the stop picker for the stop position captured when the listener was created, going
 * through the adapter's action handler, which must be a SettingsWrapper; a null handler makes
 * clicks do nothing.
 */
package app.ui.list;

import android.view.View;

import app.screen.SettingsWrapper;

public final class StopoverClickListener implements View.OnClickListener
{
    public final JourneyDetailsAdapter.StopViewHolder holder;
    public final int position;

    public StopoverClickListener(JourneyDetailsAdapter.StopViewHolder holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        JourneyDetailsAdapter.StopViewHolder holder = this.holder;
        int position = this.position;

        JourneyDetailsAdapter.ActionHandler actionHandler = holder.adapter.actionHandler;
        if (actionHandler != null)
        {
            ((SettingsWrapper) actionHandler).holder.showStopPicker(position);
        }
    }
}
