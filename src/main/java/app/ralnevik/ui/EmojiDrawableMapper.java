/*
 * Function adapter for a LiveData mapping: each incoming value is cast to a String name and turned
 * into an icon by RalneVikIcons, with a placeholder drawable used when none comes back.
 */
package app.ralnevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.display.RalneVikIcons;

import de.talnolor.android.R;

/**
 * Turns a name into its initials icon for RalneVikIconHolder's icon data.
 */
public final class EmojiDrawableMapper implements androidx.arch.core.util.Function {
    public final Context context;
    public final RalneVikIcons emojiProvider;

    public EmojiDrawableMapper(RalneVikIcons ralneVikIcons, Context context) {
        this.emojiProvider = ralneVikIcons;
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        RalneVikIcons ralneVikIcons = this.emojiProvider;
        Context context = this.context;
        // Because of the cast, only String values may flow in; any other type throws
        // ClassCastException.
        Drawable createInitialsIcon = ralneVikIcons.createInitialsIcon((String) obj);
        // A null icon falls back to the emoji placeholder resource instead of being passed on.
        if (createInitialsIcon == null) {
            createInitialsIcon = context.getDrawable(R.drawable.haf_emoji_placeholder);
        }
        return createInitialsIcon;
    }
}
