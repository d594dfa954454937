/*
 * Confirm-button handler for the avatar grid. It only navigates back, because tapping an item has
 * already updated the selection.
 */
package app.calrotro.avatar;

import android.view.View;

public final class AvatarSelectClickListener implements View.OnClickListener {

    public final AvatarSelectFragment fragment;

    public AvatarSelectClickListener(AvatarSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.navigateBack();
    }
}
