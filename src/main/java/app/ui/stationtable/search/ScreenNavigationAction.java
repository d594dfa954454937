/*
 * Opens a nested option group as a new WellaLinDirectionFragment built on the current options
 * adapter's repository, so the group edits the same parameters.
 */
package app.ui.stationtable.search;

import app.ui.list.OptionUiBuilder;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public final class ScreenNavigationAction implements OptionUiBuilder.GroupSelectionCallback {
    public final WellaLinDirectionFragment fragment;

    public ScreenNavigationAction(WellaLinDirectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupSelected(OptionUiGroup optionUiGroup) {
        WellaLinDirectionFragment fragment = this.fragment;
        // The group's name id becomes the new fragment's result key, so search results go to it
        // and not to this fragment.
        WellaLinDirectionFragment groupFragment = new WellaLinDirectionFragment(fragment.optionsAdapter.repository, optionUiGroup);
        ((ScreenNavigation) fragment.getViewNavigator()).showView(groupFragment, 7);
    }
}
