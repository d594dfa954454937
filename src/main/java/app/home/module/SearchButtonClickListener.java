/*
 * Reports an interaction to the one-field search module when its button is tapped, and the tap
 * starts nothing else here.
 */
package app.home.module;

import android.view.View;

import de.talnolor.home.view.HomeModuleOneFieldSearchView;

public final class SearchButtonClickListener implements View.OnClickListener {
    public final HomeModuleOneFieldSearchView view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.view.notifyInteraction();
    }

    public SearchButtonClickListener(HomeModuleOneFieldSearchView homeModuleOneFieldSearchView) {
        this.view = homeModuleOneFieldSearchView;
    }
}
