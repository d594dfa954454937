/*
 * Runs a login on a worker thread, initializing LoginManager on first use. It then closes the
 * fragment's progress dialog and posts a success or failure snackbar to the UI thread.
 */
package app.login;

import android.app.ProgressDialog;

import app.auth.LoginManager;
import app.auth.exception.AuthException;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class LoginTask implements Runnable {

    public final LoginFragment fragment;

    public final String username;
    public final String password;

    public LoginTask(LoginFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // Stays -1 when an AuthException is thrown, which leads to the failure message. Only 0
        // counts as success.
        int result = -1;

        try {
            // Initializes LoginManager only once, using the fragment's context.
            if (!LoginManager.initialized) {
                LoginManager.init(fragment.getContext());
            }

            result = LoginManager.login(username, password);
        } catch (AuthException e) {
            // ignored
        }

        // Read when the attempt finishes. It is null if no dialog was ever shown.
        ProgressDialog dialog = fragment.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (result == 0) {
            AppUtils.runOnUiThread(new ErrorToastTask(fragment, R.string.haf_message_login_successful));
        } else {
            AppUtils.runOnUiThread(new ErrorToastTask(fragment, R.string.haf_message_login_failed));
        }
    }
}
