/*
 * On click, opens a list dialog titled with the lead-time string. Its rows are the fragment's
 * leadTimeTexts, and a tapped row is reported to an ItemSelectListener for the same fragment.
 */
package app.push.ui;

import android.view.View;
import android.widget.ArrayAdapter;


import de.talnolor.common.R;

public final class LeadTimeClickListener implements View.OnClickListener {
    public final PushSubscribeFragment fragment;

    @Override
    public final void onClick(View view) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        int i = PushSubscribeFragment.DEFAULT_VALUE;
        // requireContext throws if the fragment is no longer attached, so the click must arrive
        // while it is attached.
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(pushSubscribeFragment.requireContext());
        String string = pushSubscribeFragment.getResources().getString(R.string.haf_push_lead_time);
        dialogBuilder.setTitle(string);
        // simple_list_item_1 shows each entry's toString as a single line of text.
        ArrayAdapter adapter = new ArrayAdapter<>(pushSubscribeFragment.requireContext(), android.R.layout.simple_list_item_1);
        // The items keep the order of leadTimeTexts, so positions reported to
        // ItemSelectListener line up with that array.
        adapter.addAll(pushSubscribeFragment.leadTimeTexts);
        ItemSelectListener listener = new ItemSelectListener(pushSubscribeFragment);
        // setAdapter both fills the dialog and registers the row handler. An adapter-backed
        // AlertDialog closes itself after a row is tapped.
        dialogBuilder.setAdapter(adapter, listener);
        dialogBuilder.show();
    }

    public LeadTimeClickListener(PushSubscribeFragment fragment) {
        this.fragment = fragment;
    }
}
