/*
 * Forwards a tap on an avatar item to the held view model, which makes that item's avatar the
 * selected one.
 */
package app.calrotro.avatar;

import android.view.View;

public final class AvatarClickListener implements View.OnClickListener {

    public final AvatarItemHolder item;

    public AvatarClickListener(AvatarItemHolder item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        item.viewModel.selectAvatar(item.avatar);
    }
}
