package trainsearch;

import android.view.View;

/**
 * The time box decides whether the request carries a time.
 */
public final class TimeCheckClickListener implements View.OnClickListener {
    public final TrainSearchScreen screen;

    public TimeCheckClickListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.searchRequest.timeUnset = !screen.timeCheckBox.isChecked();
        screen.updateViews();
    }
}
