/*
 * Declares no methods, so any class can serve as app state.
 */
package app.navigation;

public interface AppState {


}
