package app.tasks;

import app.coroutine.util.CoroutineUtils;
import app.evvobex.SearchRequest;
import app.evvobex.SearchResultHandler;
import app.evvobex.TariffFilterString;
import app.evvobex.EvvoBexFragment;
import app.evvobex.EvvoBexTask;

import de.talnolor.android.R;
import de.talnolor.android.EvvoBexActivity;
import de.talnolor.app.menu.navigationactions.EvvoBex;

public final class EvvoBexRunnable implements Runnable {
    public final EvvoBexActivity activity;
    public final TariffFilterString request;

    public EvvoBexRunnable(EvvoBexActivity activity, TariffFilterString request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public final void run() {
        EvvoBexActivity activity = this.activity;
        TariffFilterString request = this.request;
        // With startOnly, an invalid filter shows the error caption and closes the activity. A
        // valid one runs the search on a new thread without opening the search screen. Otherwise
        // the filter opens in EvvoBexFragment.
        boolean startOnly = request.startOnly;
        if (startOnly && !request.isValid) {
            CoroutineUtils.showMessage(activity, activity.getString(R.string.haf_error_caption), 1);
            activity.finish();
        } else if (startOnly) {
            EvvoBexTask req = new EvvoBexTask(new SearchRequest(request.tariffContext), request, new SearchResultHandler(activity, activity.navigation, true, null));
            (new Thread(req)).start();
        } else {
            EvvoBexFragment fragment = new EvvoBexFragment();
            fragment.setFilter(request);
            fragment.backCallback.setEnabled(true);
            activity.navigation.replaceScreen(fragment, EvvoBex.INSTANCE, 12);
        }

    }
}
