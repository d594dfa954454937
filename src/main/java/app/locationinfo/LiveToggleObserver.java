package app.locationinfo;

/**
 * An {@link androidx.lifecycle.Observer} implementation that passes a changed live flag
 * to the {@link ProductGroupAdapter} instance.
 */
public final class LiveToggleObserver implements androidx.lifecycle.Observer {
    public final LocationInfoFragment fragment;

    public LiveToggleObserver(LocationInfoFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override()
    public final void onChanged(java.lang.Object object) {
        LocationInfoFragment fragment = this.fragment;
        Boolean enabled = (Boolean) object;
        ProductGroupAdapter adapter = fragment.productGroupAdapter;
        // A null value counts as off; the adapter is rebuilt so its rows pick up the flag.
        adapter.liveEnabled = enabled != null ? enabled.booleanValue() : false;
        adapter.rebuild();
    }
}
