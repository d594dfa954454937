/*
 * Profile list callback that only holds the profile list listener it was built with; it overrides
 * no methods itself.
 */
package app.cache.details;

import app.screen.ProfileListFragment;

public final class OptionChangeListener implements ProfileListFragment.ProfileCallback {
    public final ConnectionDetailsFragment.ProfileListListener owner;

    public OptionChangeListener(ConnectionDetailsFragment.ProfileListListener owner) {
        this.owner = owner;
    }
}
