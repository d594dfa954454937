/*
 * Chooses row holders for debug info trees. View type 1, the value HeaderItem passes to its node,
 * inflates the header layout into a MessageEntryHolder. Every other type inflates the normal item
 * layout into a TextEntryHolder.
 */
package app.debug.log;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ui.list.TreeAdapter;

import de.talnolor.android.R;

public class DebugInfoAdapter extends TreeAdapter<TreeAdapter.ViewHolder> {
    @Override
    public TreeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return i != 1
                ? new TextEntryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_normal_item, viewGroup, false))
                : new MessageEntryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.haf_debug_info_header_item, viewGroup, false));
    }
}
