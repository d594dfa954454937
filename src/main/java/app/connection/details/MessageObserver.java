package app.connection.details;

import app.coroutine.util.CoroutineUtils;

import androidx.lifecycle.Observer;

/**
 * Shows observed messages, e.g. errors that occured waiting for connection results to be loaded.
 */
public final class MessageObserver implements Observer {

    public final ConnectionDetailsFragment fragment;

    public MessageObserver(ConnectionDetailsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object text) {
        CharSequence message = (CharSequence) text;
        // A null message means nothing to show, so no toast is raised.
        if (message != null) {
            CoroutineUtils.showToast(fragment.getContext(), message);
        }
    }
}
