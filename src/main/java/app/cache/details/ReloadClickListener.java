/*
 * Click listener that asks the navigator's details view model to reload; the clicked view is
 * ignored.
 */
package app.cache.details;

import android.view.View;

public class ReloadClickListener implements View.OnClickListener {

    public final ConnectionGroupNavigator screen;

    public ReloadClickListener(ConnectionGroupNavigator connectionDetailsController) {
        this.screen = connectionDetailsController;
    }

    @Override
    public void onClick(View v) {
        screen.detailsViewModel.reload();
    }

}
