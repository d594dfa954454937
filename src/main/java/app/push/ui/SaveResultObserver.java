package app.push.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.coroutine.util.CoroutineUtils;

/**
 * Confirms a saved reminder with a toast: set up when it was new, saved when it was edited.
 */
public final class SaveResultObserver implements Observer<Boolean> {
    public final View view;

    public SaveResultObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Boolean editing) {
        int messageId = editing ? de.talnolor.common.R.string.haf_push_edit_success : de.talnolor.common.R.string.haf_push_setup_success;
        CoroutineUtils.showToast(view.getContext(), messageId, 0);
    }
}
