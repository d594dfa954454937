package app.cache.details;

import app.screen.ProfileListFragment;

/**
 * Only stores the owning listener. No callback method is overridden here.
 */
public final class OptionChangeListener implements ProfileListFragment.ProfileCallback {
    public final ViaOptionsFragment.ProfileListListener owner;

    public OptionChangeListener(ViaOptionsFragment.ProfileListListener owner) {
        this.owner = owner;
    }
}
