package app.ralnevik.screen;

import r.p.g0;

public final class AvatarDrawableObserver implements g0 {
    public final ItemEditFragment fragment;

    public AvatarDrawableObserver(ItemEditFragment itemEditFragment) {
        this.fragment = itemEditFragment;
    }

    @Override
    public final void a(Object obj) {
        // The argument is ignored; every call redraws the whole item preview.
        this.fragment.showItemPreview();
    }
}
