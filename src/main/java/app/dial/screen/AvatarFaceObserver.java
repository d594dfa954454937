/*
 * Observes the pending avatar and puts its drawable on the request screen's drag layout as the
 * avatar face.
 */
package app.dial.screen;

import androidx.lifecycle.Observer;

import app.calrotro.avatar.Avatar;

public final class AvatarFaceObserver implements Observer {
    public final DialRequestFragment fragment;

    public AvatarFaceObserver(DialRequestFragment dialRequestFragment) {
        this.fragment = dialRequestFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DialRequestFragment dialRequestFragment = this.fragment;
        Avatar avatar = (Avatar) obj;
        // A null avatar leaves the current face unchanged.
        if (avatar != null) {
            dialRequestFragment.dragLayout.setAvatarFace(avatar.drawable);
        }
    }
}
