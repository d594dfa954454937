/*
 * Shows the generic operation error toast each time the observed value changes. The value itself
 * is ignored, and only the stored view supplies the context and resources.
 */
package app.booking.ui;

import android.view.View;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.common.R;

import androidx.lifecycle.Observer;

public final class OperationErrorObserver<T> implements Observer<T> {
    public final View view;

    @Override
    public void onChanged(T t) {
        CoroutineUtils.showToast(this.view.getContext(), this.view.getResources().getString(R.string.haf_xbook_error_operation), 1);
    }

    public OperationErrorObserver(View view) {
        this.view = view;
    }
}
