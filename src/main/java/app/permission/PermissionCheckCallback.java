package app.permission;

/**
 * Receives a permission request outcome in the same form as the platform's request result: request
 * code, permission names and grant results.
 */
public interface PermissionCheckCallback {

    void onPermissionCheckResult(int requestCode, String[] permissions, int[] grantResults);

}
