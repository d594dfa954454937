/*
 * Checks the permissions listed for app start in the configuration. The list is read once in the
 * constructor, empty items are dropped, and each check then queries exactly that list.
 * areAllPermissionsGranted builds a full check result and asks it whether all entries are granted.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import app.navigation.TalnolorConfig;

import de.talnolor.utils.AppUtils;

import java.util.ArrayList;

/**
 * Can check the permissions which are configured for the CHECKED_PERMISSIONS_ON_APP_START parameter
 */
public class ConfiguredPermissionChecker implements ManagedPermissions {

    public final String[] managedPermissions;

    public Context context;

    public ConfiguredPermissionChecker(Context context) {
        this.context = context;
        // Without a configured value, fine location and read contacts are used, given as one
        // colon-separated string.
        String defaultValue = Manifest.permission.ACCESS_FINE_LOCATION + ":"
                + Manifest.permission.READ_CONTACTS;
        // The configuration is read only here, so later configuration changes are not picked up by
        // an existing checker.
        String[] permissions = TalnolorConfig.instance.getStringArray("CHECKED_PERMISSIONS_ON_APP_START", defaultValue);
        ArrayList<String> filteredPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Null or empty items are skipped, so the managed list can be shorter than the
            // configured one. An all-empty configuration yields an empty list.
            if (!TextUtils.isEmpty(permission)) {
                filteredPermissions.add(permission);
            }
        }
        // The array is sized from the filtered list. For example, three configured items with one
        // empty give a two-element array.
        managedPermissions = filteredPermissions.toArray(new String[filteredPermissions.size()]);
    }

    @Override
    public boolean areAllPermissionsGranted() {
        return checkManagedPermissions().allGranted();
    }

    @Override
    public String[] getManagedPermissions() {
        return managedPermissions;
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        // Builds one entry per managed permission, each queried at call time, so the result
        // reflects the current grant state.
        PermissionCheckResult checkResult = new PermissionCheckResult(managedPermissions.length);
        for (String permission : managedPermissions) {
            checkResult.put(permission, AppUtils.isPermissionGranted(context, permission));
        }
        return checkResult;
    }
}
