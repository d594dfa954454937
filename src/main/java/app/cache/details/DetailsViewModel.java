package app.cache.details;

/**
 * Refresh and detail state, plus the reload and cancel actions, for the details screen.
 */
public interface DetailsViewModel {

    androidx.lifecycle.MutableLiveData<Boolean> getRefreshing();

    androidx.lifecycle.MutableLiveData<Boolean> getDetail();

    void reload();

    void cancel();

    /** A screen starts observing the model anew: the detail (the alert setup offer) is hidden until the model shows it again. */
    void dismiss();

    /** The alert setup offer was taken: a commuter alert for the shown request is set up. */
    void clear();
}
