/*
 * Runnable that shows the error text through CoroutineUtils.showMessage, using the ExpandView's
 * context. It is used when a search fails after a list is already shown.
 */
package app.connection.overview;

import app.coroutine.util.CoroutineUtils;

public class ShowHintToast implements Runnable {
    private final CharSequence text;
    private final ConnectionOverviewController.ConnectionListener listener;

    public ShowHintToast(ConnectionOverviewController.ConnectionListener listener, CharSequence text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void run() {
        CoroutineUtils.showMessage(listener.controller.expandView.getContext(), text);
    }
}
