package app.booking.ui;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.display.ViewUtils;

/**
 * While loading, only the progress bar shows. The success text, unlock hint and button return when
 * loading ends.
 */
public final class LoadingObserver<T> implements Observer {

    public final Button unlockButton;
    public final TextView borrowingSuccessfulText;
    public final TextView unlockHintText;
    public final ProgressBar progressBar;

    public LoadingObserver(ProgressBar progressBar, TextView borrowingTextView, TextView unlockHintTextView, Button unlockButton) {
        this.progressBar = progressBar;
        this.borrowingSuccessfulText = borrowingTextView;
        this.unlockHintText = unlockHintTextView;
        this.unlockButton = unlockButton;
    }

    @Override
    public void onChanged(Object t) {
        Boolean loading = (Boolean)t;
        ProgressBar bar = progressBar;
        ViewUtils.setVisibleOrGone(bar, loading, 0, 2);
        // The negation unboxes the value, so a null loading state throws a NullPointerException.
        ViewUtils.setVisibleOrGone(borrowingSuccessfulText, !loading, 0, 2);
        ViewUtils.setVisibleOrGone(unlockHintText, !loading, 0, 2);
        ViewUtils.setVisibleOrGone(unlockButton, !loading, 0, 2);
    }
}
