/*
 * Shows each observed text in the new-profile screen's option description view through
 * ViewUtils.setTextOrGone; a null value is passed on as null.
 */
package app.screen;

import androidx.lifecycle.Observer;

import app.display.ViewUtils;

public final class TitleObserver implements Observer {
    public final NewProfileFragment screen;

    public TitleObserver(NewProfileFragment newProfileFragment) {
        this.screen = newProfileFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        NewProfileFragment newProfileFragment = this.screen;
        CharSequence charSequence = (CharSequence) obj;
        ViewUtils.setTextOrGone(newProfileFragment.optionDescriptionView, charSequence);
    }
}
