/*
 * Puts the owner's removedProfile back into the profile store and then refreshes the owner's
 * profile list.
 */
package app.screen;

import android.view.View;

import app.net.PushManager;

/**
 * The undo of a swiped-away profile: stores the removed profile again.
 */
public final class ClearClickListener implements View.OnClickListener {
    public final ProfileListFragment.ProfileItemListener owner;

    public ClearClickListener(ProfileListFragment.ProfileItemListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.removedProfile != null) {
            PushManager.getProfileStore().saveProfile(owner.removedProfile, false);
            // Clearing the field makes a second click do nothing.
            owner.removedProfile = null;
            owner.outer.profileAdapter.notifyDataSetChanged();
        }
    }
}
