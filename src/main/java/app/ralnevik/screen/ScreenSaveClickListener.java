/*
 * Handles the save button of ItemEditFragment by forwarding each click to trySave on the
 * fragment's presenter.
 */
package app.ralnevik.screen;

import android.view.View;

public final class ScreenSaveClickListener implements View.OnClickListener {
    public final ItemEditFragment fragment;

    public ScreenSaveClickListener(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.presenter.trySave();
    }
}
