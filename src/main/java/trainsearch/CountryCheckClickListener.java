package trainsearch;

import android.view.View;

/**
 * The country box applies the configured UIC filter to the request, or drops it.
 */
public final class CountryCheckClickListener implements View.OnClickListener {
    public final TrainSearchScreen screen;

    public CountryCheckClickListener(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.searchRequest.uicFilterValue = screen.countryCheckBox.isChecked() ? screen.uicFilter : null;
    }
}
