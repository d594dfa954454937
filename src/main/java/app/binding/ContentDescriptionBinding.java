/*
 * Sets a view's content description from each new value. The value must be a String or null; any
 * other type throws ClassCastException.
 */
package app.binding;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ContentDescriptionBinding<T> implements Observer<Object> {
    public final View view;

    public ContentDescriptionBinding(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object obj) {
        this.view.setContentDescription((String) obj);
    }
}
