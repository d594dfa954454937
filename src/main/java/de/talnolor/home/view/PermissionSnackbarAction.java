package de.talnolor.home.view;

import android.view.View;

/**
 * Asks for the location permissions the simple search module needs to start at the current
 * position.
 */
public final class PermissionSnackbarAction implements View.OnClickListener {
    public final HomeModuleSimpleSearchView view;

    public PermissionSnackbarAction(HomeModuleSimpleSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View button) {
        view.searchController.requestPermissionsWithCode(view.permissionChecker.getManagedPermissions(), 0);
    }
}
