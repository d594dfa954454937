package app.cache.details;

import app.ui.base.MenuAction;
import app.state.SharedStore;

public final class UpdateVisibilityRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;

    public UpdateVisibilityRunnable(ConnectionRequestScreen plannerFragment) {
        this.fragment = plannerFragment;
    }

    @Override
    public final void run() {
        // The action exists only after the menu is built. It is visible only while
        // SharedStore.journey is set.
        MenuAction myTrainAction = this.fragment.myTrainDepartureItem;
        if (myTrainAction != null) {
            myTrainAction.setVisible(SharedStore.journey != null);
        }
    }
}
