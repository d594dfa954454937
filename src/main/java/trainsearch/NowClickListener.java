package trainsearch;

import android.view.View;

import app.data.push.CalendarDate;

/**
 * Sets date and time to now.
 */
public final class NowClickListener implements View.OnClickListener {
    public final TrainSearchScreen screen;

    public NowClickListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.searchRequest.applyRequestTime(new CalendarDate(), false);
        screen.searchRequest.dateUnset = false;
        screen.searchRequest.timeUnset = false;
        screen.updateViews();
    }
}
