/*
 * Enables all four menu actions of the request screen together, or disables them all while busy,
 * then asks the activity to rebuild its options menu.
 */
package app.cache.details;

import android.app.Activity;

import app.ui.base.MenuAction;

public final class UpdateButtonsRunnable implements Runnable {
    public final ConnectionRequestScreen fragment;
    public final boolean busy;

    public UpdateButtonsRunnable(ConnectionRequestScreen plannerFragment, boolean busy) {
        this.fragment = plannerFragment;
        this.busy = busy;
    }

    @Override
    public final void run() {
        ConnectionRequestScreen fragment = this.fragment;
        boolean busy = this.busy;
        MenuAction optionsAction = fragment.optionsItem;
        // Each action is null until the menu has been built, so each one is checked and a missing
        // one is skipped.
        if (optionsAction != null) {
            optionsAction.setEnabled(!busy);
        }
        MenuAction resetAction = fragment.clearInputItem;
        if (resetAction != null) {
            resetAction.setEnabled(!busy);
        }
        MenuAction shareAction = fragment.takeMeHomeItem;
        if (shareAction != null) {
            shareAction.setEnabled(!busy);
        }
        MenuAction myTrainAction = fragment.myTrainDepartureItem;
        if (myTrainAction != null) {
            myTrainAction.setEnabled(!busy);
        }
        // getActivity returns null once the fragment is detached, and the menu rebuild is then
        // skipped.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }
}
