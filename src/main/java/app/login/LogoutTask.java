/*
 * Logs out on a worker thread, initializing LoginManager if needed and calling logout(true). The
 * dialog is dismissed whether or not an AuthException occurred.
 */
package app.login;

import app.auth.LoginManager;
import app.auth.exception.AuthException;

public class LogoutTask implements Runnable {

    public final LogoutDialog dialog;

    public LogoutTask(LogoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            if (!LoginManager.initialized) {
                LoginManager.init(dialog.getContext());
            }

            LoginManager.logout(true);
        } catch (AuthException e) {
            // ignored
        }

        this.dialog.dismiss();
    }
}
