/*
 * Click handler for a route item. It reports its selection key to the fragment's selection handler
 * if one is set, then opens the item's view model in the fragment's route controller. This differs
 * from LocationClickListener, which selects the view model instead.
 */
package app.kids.navigate;

import android.view.View;

import app.connection.navigate.items.KidsNavigationViewModel;
import app.connection.selection.ItemSelectionHandler;

public final class RouteClickListener implements View.OnClickListener {
    public final KidsNavigateFragment.ClickOwner owner;
    public final String selectionKey;
    public final KidsNavigationViewModel viewModel;

    public RouteClickListener(KidsNavigateFragment.ClickOwner clickOwner, String selectionKey, KidsNavigationViewModel kidsNavigationViewModel) {
        this.owner = clickOwner;
        this.selectionKey = selectionKey;
        this.viewModel = kidsNavigationViewModel;
    }

    @Override
    public final void onClick(View view) {
        KidsNavigateFragment.ClickOwner clickOwner = this.owner;
        String key = this.selectionKey;
        KidsNavigationViewModel kidsNavigationViewModel = this.viewModel;
        ItemSelectionHandler selectionHandler = clickOwner.fragment.getSelectionListener();
        if (selectionHandler != null) {
            selectionHandler.onItemSelected(key);
        }
        clickOwner.fragment.routeController.open(kidsNavigationViewModel);
    }
}
