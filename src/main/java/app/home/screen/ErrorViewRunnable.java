/*
 * Sets a favourite connection page to one of two states, and is meant to run on the UI thread. In
 * the content state, the connection view is shown and the no-content layout and error text are
 * hidden. In the other state, the no-content layout and the error text with the message are shown
 * and the connection view is hidden.
 */
package app.home.screen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.talnolor.ui.view.ConnectionView;

public class ErrorViewRunnable implements Runnable {
    public final ConnectionFavoriteFragment owner;
    public final CharSequence message;
    public final boolean showContent;

    public ErrorViewRunnable(ConnectionFavoriteFragment connectionFavoriteFragment, boolean showContent, CharSequence charSequence) {
        this.owner = connectionFavoriteFragment;
        this.showContent = showContent;
        this.message = charSequence;
    }

    @Override
    public void run() {
        // Every view may still be null if the page's view was never created, so each one is
        // checked. The loading view is hidden in both states.
        View view = this.owner.loadingView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        // The content state also fixes the travel-info area at 2 lines and hides the walk info on
        // the connection view.
        if (this.showContent) {
            FrameLayout frameLayout = this.owner.noContentLayout;
            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
            TextView textView = this.owner.errorText;
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            ConnectionView connectionView2 = this.owner.connectionView;
            if (connectionView2 != null) {
                connectionView2.setVisibility(View.VISIBLE);
                this.owner.connectionView.setWalkInfoVisible(false);
                this.owner.connectionView.setTravelInfosFixLinesCount(2);
                return;
            }
            return;
        }
        // The no-content/error state is used for cancelled searches and failed requests alike;
        // only the message differs.
        FrameLayout frameLayout2 = this.owner.noContentLayout;
        if (frameLayout2 != null) {
            frameLayout2.setVisibility(View.VISIBLE);
        }
        TextView textView2 = this.owner.errorText;
        if (textView2 != null) {
            textView2.setVisibility(View.VISIBLE);
            // The message is applied only in this state. In the content state it is ignored, which
            // is why JourneyInfoRunnable passes an empty string.
            this.owner.errorText.setText(this.message);
        }
        ConnectionView connectionView3 = this.owner.connectionView;
        if (connectionView3 != null) {
            connectionView3.setVisibility(View.GONE);
        }
    }
}
