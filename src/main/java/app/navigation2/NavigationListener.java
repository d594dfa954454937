package app.navigation2;

import app.navigation2.manager.BaseNavigationManager;

/**
 * Listeners receive the manager itself and read any state from it.
 */
public interface NavigationListener {
    void onEvent(BaseNavigationManager navigationManager);
}
