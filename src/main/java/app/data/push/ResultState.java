/*
 * The three states a Resource can be in: success, error or still loading.
 */
package app.data.push;

public enum ResultState {
    SUCCESS,
    ERROR,
    LOADING
}
