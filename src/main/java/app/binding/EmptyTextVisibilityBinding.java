package app.binding;

import android.view.View;

import androidx.lifecycle.Observer;

public final class EmptyTextVisibilityBinding implements Observer<Object> {
    public final View view;

    public EmptyTextVisibilityBinding(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object obj) {
        boolean empty;
        View view = this.view;
        CharSequence charSequence = (CharSequence) obj;
        if (charSequence != null && charSequence.length() != 0) {
            empty = false;
        } else {
            empty = true;
        }
        // Null or empty text gives GONE, which frees the layout space. Any other text gives
        // VISIBLE.
        view.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
