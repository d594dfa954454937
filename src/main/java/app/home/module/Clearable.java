/*
 * Lets callers clear a component's content without knowing its concrete type.
 */
package app.home.module;

public interface Clearable {
    void clear();
}
