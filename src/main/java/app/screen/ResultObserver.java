package app.screen;

import androidx.lifecycle.Observer;

/**
 * Rebinds the profile list's rows when the active profile changes.
 */
public final class ResultObserver implements Observer {
    public final ProfileListFragment owner;

    public ResultObserver(ProfileListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object o) {
        this.owner.profileAdapter.notifyDataSetChanged();
    }
}
