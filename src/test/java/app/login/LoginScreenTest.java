/*
 * Drives login and logout through the started app's navigation instead of building the screen
 * directly. startPastTheTutorial returns the running activity, the Login entry is pushed, and
 * await polls until the content frame holds a LoginFragment. Because the looper is paused, every
 * wait for an effect goes through SettingsPushTest.await. The session is checked in the
 * login_session preferences under the key user.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import app.screen.SettingsPushTest;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.app.menu.navigationactions.Login;
import de.talnolor.app.menu.navigationactions.Logout;
import de.talnolor.common.R;
import de.talnolor.main.TalnolorApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login and logout in the started app: the login entry's screen refuses an empty password; with both
 * fields filled the login task signs the user in at the sign-in stand-in, keeps the session and says
 * so; the logout entry's dialog ends the session.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginScreenTest {

    @Test
    public void loginAndLogoutInTheStartedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The storage factory is set before the app is started.
        PushManager.appContext = new StorageFactory(app);
        TalnolorApp activity = SettingsPushTest.startPastTheTutorial();
        activity.navigation.pushScreen(Login.INSTANCE);
        // The condition looks the fragment up twice, once to test its type and once to return it.
        // Returning null keeps await waiting.
        LoginFragment screen = (LoginFragment) SettingsPushTest.await(() -> activity.getSupportFragmentManager()
                .findFragmentById(de.talnolor.android.R.id.content_field_view1) instanceof LoginFragment
                ? activity.getSupportFragmentManager().findFragmentById(de.talnolor.android.R.id.content_field_view1) : null);

        screen.usernameField.setText("anna");
        // Only the username is filled in, so this click must stop at the empty-password error on
        // passwordLayout.
        screen.rootView.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.haf_error_password_empty), screen.passwordLayout.getError().toString());

        screen.passwordField.setText("secret");
        screen.rootView.findViewById(R.id.button_login).performClick();
        String done = app.getString(R.string.haf_message_login_successful);
        // Success is detected by searching the window's view tree for the success message text.
        assertNotNull(SettingsPushTest.await(() -> SettingsPushTest.find(activity.getWindow().getDecorView(), done)));
        // The successful click also clears the password error set by the first click.
        assertNull(screen.passwordLayout.getError());
        assertEquals("anna", app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("user", null));

        // execute opens a dialog. await returns once that dialog is no longer showing, and the
        // stored user must be gone by then.
        Logout.INSTANCE.execute(activity, activity.navigation);
        Dialog logout = ShadowDialog.getLatestDialog();
        assertNotNull(SettingsPushTest.await(() -> logout.isShowing() ? null : logout));
        assertNull(app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("user", null));
    }
}
