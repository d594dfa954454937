/*
 * Takes the location permission group through its three states by granting permissions on the
 * Robolectric application step by step. It also checks a one-permission array that is never
 * granted.
 */
package app.display;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Settings' permission list: a group is granted only with all its permissions; location granted
 * without the background permission is foreground only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionStatesTest {

    @Test
    public void locationGroupStates() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PermissionStates.Status.REVOKED, PermissionStates.getStatus(app, PermissionStates.LOCATION_PERMISSIONS));

        // Grants add up on the shadow application, so the grant below adds background location to
        // these two rather than replacing them.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(PermissionStates.Status.FOREGROUND_ONLY, PermissionStates.getStatus(app, PermissionStates.LOCATION_PERMISSIONS));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        assertEquals(PermissionStates.Status.GRANTED, PermissionStates.getStatus(app, PermissionStates.LOCATION_PERMISSIONS));
        // CAMERA is never granted in this test, so a group made of it alone reads as revoked.
        assertEquals(PermissionStates.Status.REVOKED, PermissionStates.getStatus(app, new String[]{Manifest.permission.CAMERA}));
    }
}
