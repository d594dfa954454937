/*
 * Maps an Avatar to its drawable, and a null avatar to null. One shared stateless instance is used
 * to derive image live data from a selection.
 */
package app.calrotro.avatar;

import android.graphics.drawable.Drawable;

public final class AvatarDrawableExtractor implements androidx.arch.core.util.Function {

    public static final AvatarDrawableExtractor INSTANCE = new AvatarDrawableExtractor();

    @Override
    public final Object apply(Object input) {
        Avatar avatar = (Avatar) input;
        Drawable drawable = null;
        if (avatar != null) {
            drawable = avatar.drawable;
        }

        return drawable;
    }
}
