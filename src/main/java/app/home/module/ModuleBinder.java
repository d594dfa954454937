package app.home.module;

public interface ModuleBinder {
    /**
     * Gets both the fragment and a separate lifecycle owner to bind against.
     */
    void bind(r.l.a.p fragment, r.p.x lifecycleOwner);
}
