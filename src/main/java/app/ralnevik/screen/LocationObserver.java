/*
 * LiveData observer that ignores the new value and refreshes its ItemEditFragment's item preview
 * on each change.
 */
package app.ralnevik.screen;

import androidx.lifecycle.Observer;

public final class LocationObserver implements Observer {
    public final ItemEditFragment fragment;

    public LocationObserver(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        this.fragment.showItemPreview();
    }
}
