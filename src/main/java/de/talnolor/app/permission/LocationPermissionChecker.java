/*
 * Reports whether the app holds fine location permission, for code that works through the
 * ManagedPermissions interface. Every query concerns the single permission in MANAGED_PERMISSION.
 * Both checks call AppUtils.hasPermission on the stored context each time instead of caching a
 * result.
 */
package de.talnolor.app.permission;

import android.Manifest;
import android.content.Context;

import app.permission.ManagedPermissions;
import app.permission.PermissionCheckResult;

import de.talnolor.utils.AppUtils;

/**
 * ManagedPermissions implementation for location access permission.
 */
public class LocationPermissionChecker implements ManagedPermissions {

    public static final String MANAGED_PERMISSION = Manifest.permission.ACCESS_FINE_LOCATION;

    /**
     * One-element array returned by getManagedPermissions, listing the same permission that the
     * checks query.
     */
    public final String[] managedPermissions = {MANAGED_PERMISSION};

    public final Context context;

    public LocationPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public String[] getManagedPermissions() {
        return managedPermissions;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        return AppUtils.hasPermission(context, MANAGED_PERMISSION);
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        PermissionCheckResult result = new PermissionCheckResult(1);
        result.put(MANAGED_PERMISSION, AppUtils.hasPermission(context, MANAGED_PERMISSION));
        return result;
    }
}
