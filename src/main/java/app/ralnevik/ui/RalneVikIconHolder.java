/*
 * Holds an editable name as LiveData and derives an icon LiveData from it, so each name change
 * maps to a new initials icon or to the placeholder.
 */
package app.ralnevik.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;

import app.display.RalneVikIcons;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

public class RalneVikIconHolder {
    public final LiveData<Drawable> iconData;
    public final MutableLiveData<String> nameData = new MutableLiveData<>();

    public RalneVikIconHolder(Context context, String name) {
        // The first name is set before the mapping is built, so an observer of iconData gets that
        // name's icon first.
        this.nameData.setValue(name);
        RalneVikIcons ralneVikIcons = new RalneVikIcons(context);
        this.iconData = (LiveData) Transformations.map(this.nameData, new EmojiDrawableMapper(ralneVikIcons, context)::apply);
    }

    public String getName() {
        // A null name reads as an empty string.
        return this.nameData.getValue() != null ? this.nameData.getValue() : "";
    }
}
