/*
 * Adds a switch row to the DebugInfoAdapter mapping. View type 3, the value DebugSwitchItem passes
 * to its node, inflates the switch layout into a SwitchEntryHolder, and all other types go to the
 * parent.
 */
package app.debug.log;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.list.TreeAdapter;

import de.talnolor.android.R;

public final class DebugInfoSwitchAdapter extends DebugInfoAdapter {
    @Override
    public TreeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != 3) {
            return super.onCreateViewHolder(viewGroup, i);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_switch_item, viewGroup, false);
        return new SwitchEntryHolder(view);
    }
}
