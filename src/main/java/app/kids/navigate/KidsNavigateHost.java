package app.kids.navigate;

import app.connection.navigate.items.KidsNavigationViewModel;

/**
 * The pager adapter's listener: the navigation screen that owns the pager, told which page's
 * alternatives the user opened.
 */
public interface KidsNavigateHost extends KidsNavigatePagerAdapter.KidsNavigateCallback {
    KidsNavigateFragment getOwner();

    void onSelected(KidsNavigationViewModel viewModel);
}
