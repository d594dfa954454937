/*
 * Checks the single permission to read the calendar. The boolean check and the per-permission
 * result both ask AppUtils on every call, so a grant made after construction is seen. The managed
 * list contains only that permission.
 */
package app.permission;

import android.Manifest;
import android.content.Context;

import de.talnolor.utils.AppUtils;

/**
 * Checks permission {@link Manifest.permission#READ_CALENDAR}
 */
public class CalendarPermissionChecker implements ManagedPermissions {

    /**
     * getManagedPermissions returns this array itself, so a caller that writes into it changes
     * what this checker reports as managed.
     */
    public final String[] calendarPermissions = new String[]{Manifest.permission.READ_CALENDAR};

    public final Context context;

    public CalendarPermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean areAllPermissionsGranted() {
        // Asks the platform directly instead of building a check result, since only one permission
        // is involved.
        return AppUtils.isPermissionGranted(context, Manifest.permission.READ_CALENDAR);
    }

    @Override
    public String[] getManagedPermissions() {
        return calendarPermissions;
    }

    @Override
    public PermissionCheckResult checkManagedPermissions() {
        boolean checkResult = AppUtils.isPermissionGranted(context, Manifest.permission.READ_CALENDAR);
        // A fresh result is built on every call, so callers can add to it without affecting later
        // checks.
        PermissionCheckResult result = new PermissionCheckResult(1);
        result.put(Manifest.permission.READ_CALENDAR, checkResult);
        return result;
    }
}
