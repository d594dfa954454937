/*
 * Opens a list dialog of delay-time texts for the subscribe fragment; a tap on an entry goes to a
 * ChannelPickClickListener bound to the same fragment, which receives the row index.
 */
package app.push.ui;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import de.talnolor.common.R;

public final class DelayTimeClickListener implements View.OnClickListener {
    public final PushSubscribeFragment fragment;

    public DelayTimeClickListener(PushSubscribeFragment pushSubscribeFragment) {
        this.fragment = pushSubscribeFragment;
    }

    @Override
    public final void onClick(View view) {
        PushSubscribeFragment pushSubscribeFragment = this.fragment;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pushSubscribeFragment.requireContext());
        dialogBuilder.setTitle(pushSubscribeFragment.getResources().getString(R.string.haf_push_delay_time));
        ArrayAdapter arrayAdapter = new ArrayAdapter(pushSubscribeFragment.requireContext(), android.R.layout.simple_list_item_1);
        // Rows appear in the order of delayTexts, so the index the pick handler gets is the
        // position in that list.
        arrayAdapter.addAll(pushSubscribeFragment.delayTexts);
        dialogBuilder.setAdapter(arrayAdapter, new ChannelPickClickListener(pushSubscribeFragment));
        dialogBuilder.show();
    }
}
