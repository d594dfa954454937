package trainsearch;

import android.view.View;

public final class ClearStopClickListener implements View.OnClickListener {
    public final TrainSearchScreen screen;

    public ClearStopClickListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.searchRequest.startLocation = null;
        screen.updateViews();
    }
}
