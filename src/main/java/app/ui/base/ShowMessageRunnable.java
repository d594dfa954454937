/*
 * Sets the fragment's title to the text of a string resource; requireContext throws if the
 * fragment is not attached when this runs.
 */
package app.ui.base;

public final class ShowMessageRunnable implements Runnable {
    public final int messageRes;
    public final ScreenFragment fragment;

    public ShowMessageRunnable(ScreenFragment fragment, int messageRes) {
        this.messageRes = messageRes;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.setTitle(this.fragment.requireContext().getString(this.messageRes));
    }
}
