/*
 * Click listener that calls retry on the navigator it was built with, whatever view was clicked.
 */
package app.cache.details;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {

    public final ConnectionGroupNavigator presenter;

    public RetryClickListener(ConnectionGroupNavigator connectionDetailsController) {
        this.presenter = connectionDetailsController;
    }


    @Override
    public void onClick(View v) {
        presenter.retry();
    }

}
