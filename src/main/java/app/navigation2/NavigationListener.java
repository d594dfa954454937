/*
 * A single callback that receives a navigation manager from the imported manager package.
 */
package app.navigation2;

import b.a.navigation.manager.NavigationManager;

public interface NavigationListener {
    void onEvent(NavigationManager navigationManager);
}
