/*
 * Zero-argument function that returns the fragment it was built with, used as the owner producer
 * that ViewModelStoreProvider calls.
 */
package app.news.feed;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
    public final Fragment $this_newsViewModels;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.$this_newsViewModels = fragment;
    }

    @Override
    public Object invoke() {
        return this.$this_newsViewModels;
    }
}
