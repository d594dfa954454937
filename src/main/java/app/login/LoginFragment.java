/*
 * Login screen that builds its view once and hands back the same view on later calls. On click it
 * validates the two text fields, shows a progress dialog and starts a LoginTask on a new thread.
 * LoginTask later dismisses the dialog held in progressDialog and posts a snackbar onto rootView,
 * so both fields are read from that worker. Typing into either field clears that field's error.
 */
package app.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.display.SimpleTextWatcher;
import app.display.ViewUtils;
import app.navigation.AppContextProvider;
import app.ui.base.ScreenFragment;

import com.google.android.material.textfield.TextInputLayout;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;

public class LoginFragment extends ScreenFragment implements View.OnClickListener {

    /**
     * Cached across onCreateView calls, and used as the snackbar host by ErrorToastTask.
     */
    public ViewGroup rootView;

    public EditText usernameField;
    public EditText passwordField;

    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;

    /**
     * Created on the first valid submit and reused afterwards. LoginTask dismisses it when a login
     * attempt ends.
     */
    public ProgressDialog progressDialog;

    public LoginFragment(AppContextProvider context) {
        super(context);
        this.keepAlive = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The first call inflates the layout. Later calls reuse the view and detach it from its
        // old parent, because Android refuses to add a view that already has a parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_login, container, false);

            usernameField = rootView.findViewById(R.id.input_username);
            usernameLayout = rootView.findViewById(R.id.input_layout_username);

            // A watcher is attached only when both the field and its layout exist. It clears the
            // error as soon as the text changes.
            if (usernameField != null && usernameLayout != null) {
                usernameField.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        usernameLayout.setError(null);
                    }
                });
            }

            passwordField = rootView.findViewById(R.id.input_password);
            passwordLayout = rootView.findViewById(R.id.input_layout_password);

            if (passwordField != null && passwordLayout != null) {
                passwordField.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        passwordLayout.setError(null);
                    }
                });
            }

            Button button = rootView.findViewById(R.id.button_login);
            button.setOnClickListener(this);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        String username = ViewUtils.getTextOrEmpty(usernameField);
        String password = ViewUtils.getTextOrEmpty(passwordField);

        // Hides the soft keyboard of the focused view, if any, before validating.
        View focusedView = talnolorContext.getNavigation().getCurrentFocus();
        if (focusedView != null) {
            AppUtils.hideKeyboard(getContext(), focusedView);
        }

        boolean canSubmit = true;
        // Only the first problem is reported. With both fields empty, only the username error
        // appears, because the password is checked only once the username is non-empty.
        if (TextUtils.isEmpty(username)) {
            canSubmit = false;
            if (usernameLayout != null) {
                usernameLayout.setError(getString(R.string.haf_error_username_empty));
            }
        } else if (TextUtils.isEmpty(password)) {
            canSubmit = false;
            if (passwordLayout != null) {
                passwordLayout.setError(getString(R.string.haf_error_password_empty));
            }
        }

        if (canSubmit) {
            // The dialog is indeterminate with an empty title. Later submits show the same
            // instance again.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.haf_process_authenticate), true);
            } else {
                progressDialog.show();
            }

            // Login runs off the UI thread, and each valid click starts another thread.
            Thread thread = new Thread(new LoginTask(this, username, password));
            thread.start();
        }
    }
}
