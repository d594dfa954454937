/*
 * Zero-argument function that returns the fragment passed in, used as the owner whose view model
 * store keeps the details view model.
 */
package app.booking.ui;

import androidx.fragment.app.Fragment;

public final class FragmentOwnerProducer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final Fragment fragment;

    public FragmentOwnerProducer(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        return fragment;
    }
}
