/*
 * Bitmap drawable that keeps whatever state array it is given in place of the platform's state
 * handling. It reports itself stateful only while that array is non-empty. hasStateFlagSet checks
 * any drawable's current state for the value -1.
 */
package app.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class StatefulBitmapDrawable extends BitmapDrawable {

    /**
     * Starts empty, so the drawable is not stateful until setState is called.
     */
    public int[] states = new int[0];

    public StatefulBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    // true if the drawable is stateful and its current state contains -1
    public static boolean hasStateFlagSet(Drawable drawable) {
        if (drawable.isStateful()) {
            int[] states = drawable.getState();
            for (int state : states) {
                if (state == -1) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public int[] getState() {
        return states;
    }

    @Override
    public boolean isStateful() {
        return states.length > 0;
    }

    @Override
    public boolean setState(int[] stateSet) {
        // Stores the caller's array reference as is and always reports a change, without
        // redrawing.
        states = stateSet;
        return true;
    }
}
