package app.home.module;

public interface Refreshable {
    /**
     * Takes no arguments and returns nothing; each implementer decides what refreshing means.
     */
    void refresh();
}
