package app.cache.details;

import app.ui.list.OptionGroupList;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.request.options.ui.OptionUiGroup;

/**
 * Opens a new details fragment for the chosen option group.
 */
public final class OptionGroupSelectListener
    implements OptionGroupList.OnGroupSelectedListener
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
        // Passes on the current request params, so the group view starts from the same search.
        ConnectionDetailsFragment groupfragment = new ConnectionDetailsFragment(connectiondetailsfragment.viewModel.requestParams, null, optionuigroup);
        ((ScreenNavigation)connectiondetailsfragment.getViewNavigator()).showView(groupfragment, 7);
    }
}
