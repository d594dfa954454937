package app.ui.list;

import android.view.View;

import app.screen.SettingsWrapper;

/**
 * The position is fixed when the listener is created. The click is forwarded only when an action
 * handler is set, and that handler must be a SettingsWrapper.
 */
public final class StopoverClickListener implements View.OnClickListener
{
    public final StopListAdapter.StopViewHolder holder;
    public final int position;

    public StopoverClickListener(StopListAdapter.StopViewHolder holder, int position)
    {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        StopListAdapter.StopViewHolder holder = this.holder;
        int position = this.position;

        StopListAdapter.ActionHandler actionHandler = holder.adapter.actionHandler;
        if (actionHandler != null)
        {
            ((SettingsWrapper) actionHandler).holder.selectStop(position);
        }
    }
}
