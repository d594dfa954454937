/*
 * Warns about a duplicate profile: when the observed value is true, a toast with the duplicate
 * warning text is shown in the new-profile screen's context.
 */
package app.screen;

import de.talnolor.common.R;

import androidx.lifecycle.Observer;

import app.coroutine.util.CoroutineUtils;
import app.ui.base.ScreenFragment;

public final class DuplicateWarningObserver implements Observer {
    public final NewProfileFragment screen;

    public DuplicateWarningObserver(NewProfileFragment newProfileFragment) {
        this.screen = newProfileFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        ScreenFragment screenFragment = this.screen;
        Boolean bool = (Boolean) obj;
        // Null and false are both ignored, so clearing the flag shows nothing.
        if (bool != null && bool.booleanValue()) {
            CoroutineUtils.showToast(screenFragment.getContext(), R.string.haf_profiles_new_duplicate_warning, 1);
        }
    }
}
