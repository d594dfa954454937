package app.screen;

import android.content.DialogInterface;

import app.core.storage.profile.Profile;
import app.net.PushManager;

/**
 * The confirmation of a profile's deletion (long press in the profile list): removes the profile
 * from the store, whose list the screen observes.
 */
public final class DeleteProfileClickListener implements DialogInterface.OnClickListener {
    public final Profile profile;

    public DeleteProfileClickListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PushManager.getProfileStore().removeProfile(this.profile);
    }
}
