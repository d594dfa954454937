/*
 * Observes the pending avatar and shows its drawable in the centre of the edit dial.
 */
package app.dial.screen;

import androidx.lifecycle.Observer;

import app.calrotro.avatar.Avatar;

public final class SelectedAvatarObserver implements Observer {
    public final DialEditFragment fragment;

    public SelectedAvatarObserver(DialEditFragment dialEditFragment) {
        this.fragment = dialEditFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DialEditFragment dialEditFragment = this.fragment;
        Avatar avatar = (Avatar) obj;
        // A null avatar keeps the previous image.
        if (avatar != null) {
            DialEditAdapter dialEditAdapter = dialEditFragment.editAdapter;
            dialEditAdapter.avatarImage = avatar.drawable;
            // A refresh is needed because the image is applied only when the centre view is
            // rebound.
            dialEditAdapter.notifyDataSetChanged();
        }
    }
}
