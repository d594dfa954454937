/*
 * Reports failed requests from the new-profile screen: each non-null RequestStatus it observes is
 * turned into an error message and shown in the screen's context.
 */
package app.screen;

import androidx.lifecycle.Observer;

import app.coroutine.util.CoroutineUtils;
import app.kernel.RequestStatus;
import app.ui.base.ScreenFragment;

public final class CalendarObserver implements Observer {
    public final NewProfileFragment screen;

    public CalendarObserver(NewProfileFragment newProfileFragment) {
        this.screen = newProfileFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ScreenFragment screenFragment = this.screen;
        RequestStatus requestStatus = (RequestStatus) obj;
        // A null status means there is no error to report, so nothing is shown.
        if (requestStatus != null) {
            CoroutineUtils.showMessage(screenFragment.getContext(), CoroutineUtils.getErrorMessage(screenFragment.getContext(), requestStatus));
        }
    }
}
