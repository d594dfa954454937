/*
 * Opens a nested options screen for a selected option group. The new ConnectionDetailsFragment is
 * built on the same options repository as the current fragment, so edits made there change the
 * same request params, and it is shown through the current fragment's view navigator.
 */
package app.cache.details;

import app.ui.list.OptionUiBuilder;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.options.ui.OptionUiGroup;

public final class OptionGroupSelectListener
    implements OptionUiBuilder.GroupSelectionCallback
{

    public final ConnectionDetailsFragment fragment;

    public OptionGroupSelectListener(ConnectionDetailsFragment connectiondetailsfragment)
    {
        fragment = connectiondetailsfragment;
    }

    @Override
    public final void onGroupSelected(OptionUiGroup optionuigroup)
    {
        ConnectionDetailsFragment connectiondetailsfragment = fragment;
        ConnectionDetailsFragment groupfragment = new ConnectionDetailsFragment(connectiondetailsfragment.optionsAdapter.repository, null, optionuigroup);
        ((ScreenNavigation)connectiondetailsfragment.getViewNavigator()).showView(groupfragment, 7);
    }
}
