/*
 * On click, hides the stored view with GONE, which also frees its layout space, and sets
 * reopenOnResume on the screen's hosting activity. requireActivity throws if the screen is not
 * attached when the click arrives.
 */
package app.cache.details;

import android.view.View;

import app.navigation.MainBaseActivity;

public final class HideViewClickListener implements View.OnClickListener {
    public final ConnectionRequestScreen fragment;
    public final View view;

    @Override
    public final void onClick(View v) {
        View view = this.view;
        // The cast needs the activity to be a MainBaseActivity.
        view.setVisibility(View.GONE);
        ((MainBaseActivity) this.fragment.requireActivity()).reopenOnResume = true;
    }

    public HideViewClickListener(ConnectionRequestScreen fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
}
