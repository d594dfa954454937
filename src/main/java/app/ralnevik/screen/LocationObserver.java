package app.ralnevik.screen;

import r.p.g0;

public final class LocationObserver implements g0 {
    public final ItemEditFragment fragment;

    public LocationObserver(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override
    public final void a(Object obj) {
        // The argument is ignored; any change redraws the whole item preview.
        this.fragment.showItemPreview();
    }
}
