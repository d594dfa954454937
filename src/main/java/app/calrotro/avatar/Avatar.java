/*
 * Wraps a drawable under a name, and only the name decides equality and hashing. Two avatars with
 * the same name therefore match even when their images differ.
 */
package app.calrotro.avatar;

import android.graphics.drawable.Drawable;

import java.util.Random;

public class Avatar {

    public final String name;
    public final Drawable drawable;

    public Avatar(String name, Drawable drawable) {
        if (name == null) {
            // A missing name is built from the current time and a random int, which makes
            // collisions unlikely but not impossible.
            name = new StringBuilder("avatarPicture").append(System.currentTimeMillis())
                    .append(":").append(new Random().nextInt()).toString();
        }
        this.name = name;
        this.drawable = drawable;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Avatar && ((Avatar) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
