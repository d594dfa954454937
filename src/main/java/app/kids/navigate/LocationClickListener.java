/*
 * Click handler for a navigation item. It first reports its selection key to the fragment's
 * selection handler, when one is set, and then selects the item in its view model, so the handler
 * receives the key before the view model changes. Without a handler, the view model is still
 * selected.
 */
package app.kids.navigate;

import android.view.View;

import app.connection.navigate.items.KidsNavigationViewModel;
import app.connection.selection.ItemSelectionHandler;

public final class LocationClickListener implements View.OnClickListener {
    public final KidsNavigateFragment.ClickOwner owner;
    public final String selectionKey;
    public final KidsNavigationViewModel viewModel;

    public LocationClickListener(KidsNavigateFragment.ClickOwner clickOwner, String selectionKey, KidsNavigationViewModel kidsNavigationViewModel) {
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
        kidsNavigationViewModel.select();
    }
}
