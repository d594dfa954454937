package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import app.navigation.ScreenHost;
import app.navigation.TalnolorConfig;
import app.screen.SettingsPushTest;
import app.net.PushManager;
import app.storage.StorageFactory;

import de.talnolor.app.menu.navigationactions.Login;
import de.talnolor.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StandInServers;

/**
 * The login screen of the menu's login entry: an empty password is refused on the screen; with both
 * fields filled the login task signs the user in at the sign-in stand-in, keeps the session and
 * says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginScreenTest {

    @Test
    public void loginFromTheScreen() throws Exception {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        TalnolorConfig.init(app);
        PushManager.appContext = new StorageFactory(app);
        ScreenHost host = Robolectric.buildActivity(ScreenHost.class).setup().get();
        LoginFragment screen = (LoginFragment) Login.INSTANCE.createScreen(host);
        host.getSupportFragmentManager().beginTransaction().add(de.talnolor.android.R.id.content_frame, screen).commitNow();

        screen.usernameField.setText("anna");
        screen.rootView.findViewById(R.id.button_login).performClick();
        assertEquals(app.getString(R.string.haf_error_password_empty), screen.passwordLayout.getError().toString());

        screen.passwordField.setText("secret");
        screen.rootView.findViewById(R.id.button_login).performClick();
        String done = app.getString(R.string.haf_message_login_successful);
        assertNotNull(SettingsPushTest.await(() -> SettingsPushTest.find(host.getWindow().getDecorView(), done)));
        assertNull(screen.passwordLayout.getError());
        assertEquals("anna", app.getSharedPreferences("login_session", Context.MODE_PRIVATE).getString("user", null));
    }
}
