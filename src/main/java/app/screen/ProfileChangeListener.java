/*
 * Reacts to a permission result for the calendar screen: once every requested permission is
 * granted, the fragment loads its calendar events with its own context.
 */
package app.screen;

import app.permission.PermissionCheckResult;
import app.permission.PermissionResultCallback;

public final class ProfileChangeListener implements PermissionResultCallback {
    public final CalendarFragment screen;

    public ProfileChangeListener(CalendarFragment calendarFragment) {
        this.screen = calendarFragment;
    }

    @Override // app.permission.PermissionResultCallback
    public final void onResult(PermissionCheckResult permissionCheckResult) {
        CalendarFragment calendarFragment = this.screen;
        // If any permission is denied, nothing is loaded and no message is shown.
        if (permissionCheckResult.allGranted()) {
            calendarFragment.loadCalendarEvents(calendarFragment.getContext());
        }
    }
}
