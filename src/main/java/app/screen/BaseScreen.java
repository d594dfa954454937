package app.screen;

import android.view.View;

import androidx.lifecycle.LiveData;

import app.ui.base.ScreenFragment;

/**
 * Base of the request screens.
 */
public abstract class BaseScreen extends ScreenFragment {
    /** Set by a screen that handles the back key with its own OnBackPressedCallback. */
    public boolean handlesBackPress;

    /** The view's content description follows the data, while this screen's view lives. */
    public final void bindDescription(View view, LiveData<? extends CharSequence> description) {
        if (view != null) {
            description.observe(getViewLifecycleOwner(), view::setContentDescription);
        }
    }
}
