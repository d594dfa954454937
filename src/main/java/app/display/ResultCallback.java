package app.display;

/**
 * A callback receiving a result.
 */
public interface ResultCallback<T> {
    /** Called with the obtained result. */
    void onResult(T result);

}
