/*
 * Checks the two input fields on the UI thread, then runs the sign-in on a new thread and sends
 * the outcome as a local broadcast. Receivers learn the result only through that broadcast, as the
 * method returns before the sign-in ends.
 */
package app.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputLayout;

import app.auth.exception.AuthException;
import app.auth.LoginManager;
import app.display.ViewUtils;
import app.ui.base.ScreenFragment;

import de.talnolor.common.R;

/**
 * Signs the user in with the sign-in service and reports the outcome as the broadcast
 * "de.talnolor.openid.action.AUTH_RESULT", whose extra "de.talnolor.openid.extra.AUTH_RESULT" is
 * SUCCEEDED or FAILED. Screens that need an access token (e.g. booking) show it until then.
 */
public class OpenIdLoginFragment extends ScreenFragment implements View.OnClickListener {

    public static final String ACTION_AUTH_RESULT = "de.talnolor.openid.action.AUTH_RESULT";
    public static final String EXTRA_AUTH_RESULT = "de.talnolor.openid.extra.AUTH_RESULT";

    public EditText usernameField;
    public EditText passwordField;
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_login, container, false);
        usernameField = rootView.findViewById(R.id.input_username);
        usernameLayout = rootView.findViewById(R.id.input_layout_username);
        passwordField = rootView.findViewById(R.id.input_password);
        passwordLayout = rootView.findViewById(R.id.input_layout_password);
        rootView.findViewById(R.id.button_login).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        final String username = ViewUtils.getTextOrEmpty(usernameField);
        final String password = ViewUtils.getTextOrEmpty(passwordField);
        // The username is checked first, so an empty username shows its error and the password is
        // not checked.
        if (TextUtils.isEmpty(username)) {
            usernameLayout.setError(getString(R.string.haf_error_username_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setError(getString(R.string.haf_error_password_empty));
            return;
        }
        // This is taken on the UI thread, because requireContext throws once the fragment is
        // detached. The worker thread then uses only the application context, which does not
        // depend on the fragment still being attached.
        final Context context = requireContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succeeded;
                try {
                    // The sign-in manager is set up lazily, on the first sign-in that finds it
                    // uninitialized.
                    if (!LoginManager.initialized) {
                        LoginManager.init(context);
                    }
                    // Any return value other than RESULT_OK counts as a failure, not only errors.
                    succeeded = LoginManager.login(username, password) == LoginManager.RESULT_OK;
                } catch (AuthException e) {
                    // A thrown AuthException is reported the same way as a refused sign-in, as
                    // FAILED.
                    succeeded = false;
                }
                Intent result = new Intent(ACTION_AUTH_RESULT);
                result.putExtra(EXTRA_AUTH_RESULT, succeeded ? "SUCCEEDED" : "FAILED");
                // The broadcast is sent from the worker thread, and LocalBroadcastManager hands it
                // to registered receivers on the main thread.
                LocalBroadcastManager.getInstance(context).sendBroadcast(result);
            }
        }).start();
    }
}
