/*
 * Handles the save button. It persists the selected avatar through the picker's view model, then
 * hides the current screen through the picker's navigator.
 */
package app.calrotro.avatar;

import android.view.View;

public final class AvatarEditClickListener implements View.OnClickListener {

    public final AvatarEditFragment fragment;

    public AvatarEditClickListener(AvatarEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.picker.viewModel.save();
        fragment.picker.navigation.hide();
    }
}
