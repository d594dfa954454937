/*
 * Observer with three behaviours chosen by index, with both targets held as Object and cast per
 * case. Index 0 shows or hides two text views together. Index 1 swaps a button for a progress bar
 * while work is running. Index 2 handles an unlock result for NextbikeUnlockFragment. The index
 * must match what first and second hold, or the casts fail.
 */
package app.booking.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.display.ViewUtils;

import com.google.android.material.snackbar.Snackbar;

import de.talnolor.android.R;

import java.util.Objects;

public final class ViewStateObserver<T> implements Observer {

    public final Object first;
    public final Object second;
    public final int index;

    public ViewStateObserver(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onChanged(Object value) {
        switch(index) {
            case 0:
                Boolean visible = (Boolean)value;
                // A null value leaves both views unchanged, so they keep their last visibility.
                if (visible != null) {
                    boolean visibleValue = visible.booleanValue();
                    ViewUtils.setVisibleOrGone((TextView)this.first, visibleValue, 0, 2);
                    ViewUtils.setVisibleOrGone((TextView)this.second, visibleValue, 0, 2);
                }

                return;
            case 1:
                Boolean inProgress = (Boolean)value;
                // Null counts as not busy, so the button shows and the bar hides. TRUE hides the
                // button and shows the bar.
                boolean busy = Objects.equals(inProgress, Boolean.TRUE);
                ViewUtils.setVisibleOrGone((Button)this.first, !busy, 0, 2);
                ViewUtils.setVisibleOrGone((ProgressBar)this.second, busy, 0, 2);
                return;
            case 2:
                NextbikeUnlockFragment fragment = (NextbikeUnlockFragment)this.first;
                View view = (View)this.second;
                Boolean success = (Boolean)value;
                // Anything but TRUE, including null, counts as a failed unlock.
                boolean succeeded = Objects.equals(success, Boolean.TRUE);
                if (succeeded) {
                    // On success the screen navigates away, hiding this screen before showing the
                    // details.
                    NextbikeUnlockFragment.openBookingDetails(fragment);
                } else {
                    // The error caption is shown on the fragment's view, with duration -1, which
                    // is Snackbar.LENGTH_SHORT.
                    Snackbar.make(view, fragment.getResources().getString(R.string.haf_error_caption), -1).show();
                }

                return;
            default:
                // An index other than 0, 1 or 2 raises a NullPointerException.
                throw null;
        }
    }
}
