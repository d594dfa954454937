/*
 * Returns the hosting activity's ViewModelStore for RequestLogFragment. Its LogDetailsViewModel
 * then outlives the fragment and is the same one other fragments of the activity get for that
 * class.
 */
package app.debug.log;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestViewModelStoreProvider extends Lambda implements Function0 {
    public final Fragment fragment;

    public RequestViewModelStoreProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ComponentActivity requireActivity = this.fragment.requireActivity();
        ViewModelStore viewModelStore = requireActivity.getViewModelStore();
        return viewModelStore;
    }
}
