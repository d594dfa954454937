package app.screen;

import app.ui.base.ScreenFragment;

/**
 * Base of the request screens.
 */
public abstract class BaseScreen extends ScreenFragment {
    /** Set by a screen that handles the back key with its own OnBackPressedCallback. */
    public boolean handlesBackPress;
}
