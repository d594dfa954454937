package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.auth.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServers;

/**
 * Login and logout against the sign-in stand-in: a user signs in, a wrong password for that user is
 * refused, and the logout dialog ends the session and forgets the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutTest {

    @Test
    public void logoutDialogEndsTheSession() throws Exception {
        StandInServers.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.init(activity);
        assertEquals(0, LoginManager.login("anna", "secret"));
        assertNotEquals(0, LoginManager.login("anna", "guess"));

        LogoutDialog dialog = new LogoutDialog(activity);
        dialog.show();
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(activity.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("user", null));
        assertEquals(0, LoginManager.login("anna", "secret"));
    }
}
