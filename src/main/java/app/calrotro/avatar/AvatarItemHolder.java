package app.calrotro.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;


/**
 * Holds data for an avatar item.
 */
public class AvatarItemHolder {

    public final Avatar avatar;
    public final AvatarViewModel viewModel;
    public LiveData<Drawable> drawable;

    /**
     * @param context - needed for view resources
     *
     * @param viewModel - the activity's view model
     *
     * @param avatar - the avatar to be held by this item
     */
    public AvatarItemHolder(Context context, AvatarViewModel viewModel, Avatar avatar) {
        this.viewModel = viewModel;
        this.avatar = avatar;

        // Each holder gets its own LiveData over the shared selectedAvatar. It yields the
        // highlight drawable only while this holder's avatar is selected.
        drawable = app.coroutine.util.CoroutineUtils.map(viewModel.selectedAvatar, new AvatarHighlightMapper(avatar, context));
    }
}
