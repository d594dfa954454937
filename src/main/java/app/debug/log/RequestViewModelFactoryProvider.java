/*
 * Gives RequestLogFragment's view model lazy the hosting activity's default factory. This matches
 * the activity store from RequestViewModelStoreProvider, so the model is created in the store that
 * keeps it.
 */
package app.debug.log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestViewModelFactoryProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public RequestViewModelFactoryProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        // Throws IllegalStateException if the fragment is detached when the view model is first
        // read.
        ComponentActivity requireActivity = this.fragment.requireActivity();
        ViewModelProvider.Factory defaultViewModelProviderFactory = requireActivity.getDefaultViewModelProviderFactory();
        return defaultViewModelProviderFactory;
    }
}
