package app.calrotro.avatar;

import android.content.DialogInterface;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class AvatarDialogYesListener implements DialogInterface.OnClickListener {

    public final AvatarEditFragment fragment;

    public AvatarDialogYesListener(AvatarEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int input) {
        dialogInterface.dismiss();
        AvatarViewModel viewModel = fragment.viewModel;
        // Clearing saveEnabled before navigating back turns off unsavedChangesCallback through
        // AvatarSaveEnabledObserver, so leaving does not raise the warning again.
        viewModel.saveEnabled.setValue(false);
        // Discards the unsaved choice by reverting to the last saved avatar.
        viewModel.selectedAvatar.setValue(viewModel.pendingAvatar.getValue());
        ((ScreenNavigation) fragment.getViewNavigator()).hide();
    }
}
