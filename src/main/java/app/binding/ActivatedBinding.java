/*
 * Mirrors a Boolean value onto a view's activated state. A null value is ignored, so the view
 * keeps its last state.
 */
package app.binding;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ActivatedBinding<T> implements Observer<Object> {
    public final View view;

    public ActivatedBinding(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object obj) {
        Boolean it = (Boolean) obj;
        if (it != null) {
            View view = this.view;
            view.setActivated(it.booleanValue());
        }
    }
}
