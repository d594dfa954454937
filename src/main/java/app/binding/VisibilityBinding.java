package app.binding;

import android.view.View;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class VisibilityBinding<T> implements Observer<Object> {
    public final View view;

    public VisibilityBinding(View view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object obj) {
        // Only TRUE shows the view. False or null give INVISIBLE, which keeps its layout
        // space.
        this.view.setVisibility(Intrinsics.areEqual((Boolean) obj, Boolean.TRUE) ? View.VISIBLE : View.INVISIBLE);
    }
}
