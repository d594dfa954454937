/*
 * Closes GetHelpActivity when the toolbar navigation button is clicked, as wired in its onCreate.
 */
package app.emergency;

import android.view.View;

public class BackButtonListener implements View.OnClickListener {
    public final GetHelpActivity activity;

    public BackButtonListener(GetHelpActivity getHelpActivity) {
        this.activity = getHelpActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
