/*
 * Lets callers dismiss a component without knowing its concrete type.
 */
package app.home.module;

public interface Dismissable {
    void dismiss();
}
