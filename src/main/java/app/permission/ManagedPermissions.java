package app.permission;

/**
 * Supplies the permission set a requester works on and its current grant state.
 */
public interface ManagedPermissions {
    boolean areAllPermissionsGranted();

    PermissionCheckResult checkManagedPermissions();

    /**
     * The content hash of this array forms the request code, so it must stay the same between
     * request and reply.
     */
    String[] getManagedPermissions();
}
