/*
 * Pairs a ResultState with optional data and a message. The static factories set the state; only
 * error carries a message, while loading and success leave it null.
 */
package app.data.push;

public class Resource<T> {

    public final ResultState status;
    public final T data;
    public final CharSequence message;

    public Resource(ResultState state, T data, CharSequence message) {
        status = state;
        this.data = data;
        this.message = message;
    }

    /**
     * The argument order is message then data, the reverse of the constructor's data then message.
     */
    public static <T> Resource<T> error(CharSequence msg, T data) {
        return new Resource<>(ResultState.ERROR, data, msg);
    }

    public static <T> Resource<T> loading(T loadingFresh) {
        return new Resource<>(ResultState.LOADING, loadingFresh, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(ResultState.SUCCESS, data, null);
    }}
