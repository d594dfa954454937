package app.cache.details;

/**
 * Refresh and detail state, plus the reload and cancel actions, for the details screen.
 */
public interface DetailsViewModel {

    r.p.f0<Boolean> getRefreshing();

    r.p.f0<Boolean> getDetail();

    void reload();

    void cancel();
}
