/*
 * Runnable that shows a snackbar with the given string resource on the fragment's root view.
 * LoginTask posts it to the UI thread for both its success and failure messages.
 */
package app.login;

import app.coroutine.util.CoroutineUtils;

public class ErrorToastTask implements Runnable {

    public final LoginFragment fragment;
    public final int messageId;

    public ErrorToastTask(LoginFragment fragment, int messageId) {
        this.fragment = fragment;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        CoroutineUtils.makeSnackbar(fragment.rootView, messageId, 0).show();
    }
}
