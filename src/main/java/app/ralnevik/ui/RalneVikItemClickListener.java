/*
 * Opens the edit screen for a tapped item: a new ItemEditFragment gets arguments built from the
 * item by RalneVikViewModel.createArguments and is shown through the navigator.
 */
package app.ralnevik.ui;

import app.navigation.ViewNavigator;
import app.ralnevik.screen.ItemEditFragment;

import de.talnolor.data.ralnevik.RalneVikItem;
import de.talnolor.ui.ralnevik.view.RalneVikItemView;

public class RalneVikItemClickListener implements RalneVikItemView.ItemSelectionListener {
    public final ViewNavigator navigator;

    public RalneVikItemClickListener(ViewNavigator screenNavigation2) {
        this.navigator = screenNavigation2;
    }

    @Override
    public void onItemSelected(RalneVikItem ralneVikItem) {
        ItemEditFragment itemEditFragment = new ItemEditFragment();
        itemEditFragment.setArguments(RalneVikViewModel.createArguments(ralneVikItem));
        this.navigator.showView(itemEditFragment, 7);
    }
}
