package app.cache.details;

/**
 * Refresh and detail state, plus the reload and cancel actions, for the details screen.
 */
public interface DetailsViewModel {

    androidx.lifecycle.MutableLiveData<Boolean> getRefreshing();

    androidx.lifecycle.MutableLiveData<Boolean> getDetail();

    void reload();

    void cancel();
}
