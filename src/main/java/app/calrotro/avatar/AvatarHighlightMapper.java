package app.calrotro.avatar;

import android.content.Context;

import de.talnolor.android.R;

/**
 * returns background for the selected avatar of type {@link Avatar}. If the avatar parameter equals the selected avatar, the selected
 * background is returned otherwise null is returned.
 */
public final class AvatarHighlightMapper implements androidx.arch.core.util.Function {

    public final Avatar avatar;
    public final Context context;

    public AvatarHighlightMapper(Avatar avatar, Context context) {
        this.avatar = avatar;
        this.context = context;
    }

    @Override
    public final Object apply(Object input) {
        Avatar selectedAvatar = (Avatar) input;
        // Avatars match by name only. A null or different selection yields null, which clears the
        // item's highlight background.
        return avatar.equals(selectedAvatar) ? context.getDrawable(R.drawable.haf_circle_highlight) : null;
    }
}
