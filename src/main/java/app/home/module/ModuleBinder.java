/*
 * Hooks a component up to a fragment manager and a lifecycle owner.
 */
package app.home.module;

public interface ModuleBinder {
    void bind(androidx.fragment.app.FragmentManager fragment, androidx.lifecycle.LifecycleOwner lifecycleOwner);
}
