/*
 * Reports a failed map list load. It shows a short toast with the load-fail string and then queues
 * a list view refresh with loading off.
 */
package app.map.expand;

import android.widget.Toast;

import de.talnolor.android.map.R;
import de.talnolor.utils.AppUtils;

import java.util.Objects;

public final class ShowLoadFailToast implements Runnable {

    public final MapListFragment.LoadCallback loadCallback;

    public ShowLoadFailToast(MapListFragment.LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapListFragment.LoadCallback loadCallback = this.loadCallback;
        String string = loadCallback.fragment.requireContext().getString(R.string.haf_map_list_load_fail);
        Toast toast = loadCallback.fragment.toast;
        // The earlier toast is cancelled first, so repeated failures show one message, not a queue
        // of them.
        if (toast != null) {
            toast.cancel();
        }
        loadCallback.fragment.toast = Toast.makeText(loadCallback.fragment.requireContext(), string, 0);
        loadCallback.fragment.toast.show();
        MapListFragment mapListFragment = loadCallback.fragment;
        Objects.requireNonNull(mapListFragment);
        // Loading false lets UpdateListViewRunnable show the empty view or the list depending on
        // the adapter's item count.
        AppUtils.runOnUiThread(new UpdateListViewRunnable(mapListFragment, false));
    }
}
