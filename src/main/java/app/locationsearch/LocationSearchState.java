package app.locationsearch;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.GeoPoint;

/**
 * What the location search shows for the typed text: the suggestions, a title above them and
 * whether a search is running.
 */
public abstract class LocationSearchState {
    public final MutableLiveData<SuggestionList> suggestions = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> title = new MutableLiveData<>();
    public final MutableLiveData<Boolean> progress = new MutableLiveData<>(Boolean.FALSE);
    public GeoPoint currentPosition;

    public LiveData<SuggestionList> getSuggestions() {
        return suggestions;
    }

    public LiveData<CharSequence> getTitle() {
        return title;
    }

    public LiveData<Boolean> getProgress() {
        return progress;
    }

    public abstract void setQuery(String query);

    public void setCurrentPosition(GeoPoint point) {
        currentPosition = point;
    }
}
