/*
 * Gives the search fragment's input field focus and opens the soft keyboard for it, packaged as a
 * Runnable so it can be posted and run later.
 */
package app.screen;

import de.talnolor.utils.AppUtils;

    public final class FocusInputRunnable implements Runnable {
    public final LocationSearchFragment owner;

    @Override
    public final void run() {
        // Focus is requested before showing the keyboard, so the keyboard attaches to this field.
        this.owner.inputField.requestFocus();
        AppUtils.showKeyboard(this.owner.inputField.getContext(), this.owner.inputField);
    }

    public FocusInputRunnable(LocationSearchFragment locationSearchFragment) {
        this.owner = locationSearchFragment;
    }
}
