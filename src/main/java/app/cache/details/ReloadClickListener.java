package app.cache.details;

import android.view.View;

/**
 * Click handler that asks the details view model to reload.
 */
public class ReloadClickListener implements View.OnClickListener {

    public final ConnectionDetailsController screen;

    public ReloadClickListener(ConnectionDetailsController connectionDetailsController) {
        this.screen = connectionDetailsController;
    }

    @Override
    public void onClick(View v) {
        screen.detailsViewModel.reload();
    }

}
