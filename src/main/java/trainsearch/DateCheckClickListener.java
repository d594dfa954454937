package trainsearch;

import android.view.View;

/**
 * The date box decides whether the request carries a date.
 */
public final class DateCheckClickListener implements View.OnClickListener {
    public final TrainSearchScreen screen;

    public DateCheckClickListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.searchRequest.dateUnset = !screen.dateCheckBox.isChecked();
        screen.updateViews();
    }
}
