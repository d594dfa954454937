package app.booking.ui;

import androidx.fragment.app.Fragment;

/**
 * Supplies the fragment itself as the view model owner.
 */
public final class FragmentOwnerProducer extends u.y.c.m implements u.y.b.a {

    public final Fragment fragment;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object b() {
        return fragment;
    }
}
