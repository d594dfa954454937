/*
 * Checks the single permission to read contacts. The boolean check and the per-permission result
 * both ask AppUtils on every call, so later grants are reported. The managed list contains only
 * that permission.
 */
package app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

/**
 * Checks permission {@link Manifest.permission#READ_CONTACTS}
 */
public class ContactsPermissionChecker implements ManagedPermissions {

    /**
     * getManagedPermissions returns this array itself, so a caller that writes into it alters the
     * list this checker reports as managed.
     */
    public final String[] contactsPermissions = new String[]{Manifest.permission.READ_CONTACTS};

    public final Context context;

    public ContactsPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        // Asks the platform directly instead of building a check result, since only one permission
        // is involved.
        return AppUtils.isPermissionGranted(context, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public String[] getManagedPermissions() {
        return contactsPermissions;
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        boolean checkResult = AppUtils.isPermissionGranted(context, Manifest.permission.READ_CONTACTS);
        // A fresh result is built on every call, so callers can add to it without affecting later
        // checks.
        PermissionCheckResult result = new PermissionCheckResult(1);
        result.put(Manifest.permission.READ_CONTACTS, checkResult);
        return result;
    }
}
