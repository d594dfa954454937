/*
 * LiveData observer that ignores the emitted value and asks the ItemEditFragment to redraw its
 * item preview on every change.
 */
package app.ralnevik.screen;

import androidx.lifecycle.Observer;

public final class AvatarDrawableObserver implements Observer {
    public final ItemEditFragment fragment;

    public AvatarDrawableObserver(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.showItemPreview();
    }
}
