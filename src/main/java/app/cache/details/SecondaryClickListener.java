/*
 * Click listener that cancels the navigator's details view model; the clicked view is not used.
 */
package app.cache.details;

import android.view.View;

public class SecondaryClickListener implements View.OnClickListener {

    public final ConnectionGroupNavigator screen;

    public SecondaryClickListener(ConnectionGroupNavigator connectionDetailsController) {
        this.screen = connectionDetailsController;
    }

    @Override
    public void onClick(View v) {
        screen.detailsViewModel.cancel();
    }

}
