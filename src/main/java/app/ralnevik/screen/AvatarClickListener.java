/*
 * Forwards each click to the presenter of the held ItemEditFragment, which opens its location
 * picker.
 */
package app.ralnevik.screen;

import android.view.View;

public final class AvatarClickListener implements View.OnClickListener {
    public final ItemEditFragment fragment;

    public AvatarClickListener(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.presenter.showLocationPicker();
    }
}
