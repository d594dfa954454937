package trainsearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the request's train number in step with the typed text.
 */
public final class StartTextWatcher implements TextWatcher {
    public final TrainSearchScreen screen;

    public StartTextWatcher(TrainSearchScreen screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        screen.searchRequest.journeyNumber = s.toString();
    }
}
