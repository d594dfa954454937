/*
 * Runnable that writes the updater's location name into the start input of the fragment's view.
 */
package app.booking.ui;

import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;

public final class StartNameTextRunnable implements Runnable {

    public final LocationUpdater updater;

    public StartNameTextRunnable(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        View view = updater.setter.fragment.getView();
        // Does nothing if the view is gone or has no start input.
        if (view != null) {
            TextView startInput = view.findViewById(R.id.text_input_start);
            if (startInput != null) {
                startInput.setText(updater.location.getName());
            }
        }
    }
}
