/*
 * Handles a click on one cell of the icon grid. It hides the icon selection screen, then delivers
 * the chosen icon key in a Bundle under the screen's requestKey. IconSelectionResultListener reads
 * the same "RalneVikIconSelectionScreen.icon" key from that Bundle.
 */
package app.ralnevik.screen;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.ScreenFragment;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

public final class IconItemClickListener implements View.OnClickListener {
    public final IconSelectionScreen.IconAdapter adapter;
    public final IconSelectionScreen.IconAdapter.IconViewHolder holder;

    public IconItemClickListener(IconSelectionScreen.IconAdapter iconAdapter, IconSelectionScreen.IconAdapter.IconViewHolder viewHolder) {
        this.adapter = iconAdapter;
        this.holder = viewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        IconSelectionScreen.IconAdapter iconAdapter = this.adapter;
        RecyclerView.ViewHolder viewHolder = this.holder;
        ScreenFragment iconSelectionScreen = iconAdapter.getScreen();
        int i = IconSelectionScreen.DEFAULT_FLAGS;
        ((ScreenNavigation) iconSelectionScreen.getViewNavigator()).hide();
        FragmentResultManager fragmentResultManager = FragmentResultManager.INSTANCE;
        String requestKey = iconAdapter.getScreen().requestKey;
        // The position is read at click time, not at bind time, so the key follows the holder's
        // current place in iconKeys even after the holder was recycled.
        String iconKey = iconAdapter.iconKeys.get(viewHolder.getAdapterPosition());
        Bundle bundle = new Bundle();
        // A null key leaves the Bundle empty, and the receiver's getString then yields null.
        if (iconKey != null) {
            bundle.putString("RalneVikIconSelectionScreen.icon", iconKey);
        }
        fragmentResultManager.deliverResult(requestKey, bundle);
    }
}
