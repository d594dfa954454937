package app.calrotro.avatar;

import androidx.lifecycle.Observer;

public final class AvatarSaveEnabledObserver implements Observer {

    public final AvatarEditFragment fragment;

    public AvatarSaveEnabledObserver(AvatarEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object input) {
        Boolean enabled = (Boolean) input;
        // A null value counts as false, so unsavedChangesCallback is only set while save is explicitly
        // enabled.
        fragment.unsavedChangesCallback.setEnabled(enabled != null && enabled);
    }
}
