/*
 * Menu action that opens the dial edit screen with the request screen's SearchComponents.
 */
package app.dial.screen;

import de.talnolor.app.screennavigation.ScreenNavigation;

public final class EditScreenOpener implements Runnable {
    public final DialRequestFragment fragment;

    public EditScreenOpener(DialRequestFragment dialRequestFragment) {
        this.fragment = dialRequestFragment;
    }

    @Override
    public final void run() {
        // Passing the same SearchComponents lets both screens observe the same MapHelper LiveData.
        DialRequestFragment dialRequestFragment = this.fragment;
        ((ScreenNavigation) dialRequestFragment.getViewNavigator()).showView(new DialEditFragment(dialRequestFragment.dialViewModel), 7);
    }
}
