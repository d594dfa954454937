/*
 * Tracks a request through a shared AtomicBoolean. onStart clears the flag; onResult shows a toast
 * with the error message derived from the status and then sets it, so the flag reads true once a
 * result has arrived.
 */
package app.tasks;

import android.content.Context;

import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.coroutine.util.CoroutineUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaskCallback implements RequestCallback {

    public final LinkHandler owner;
    public final AtomicBoolean doneFlag;

    public TaskCallback(LinkHandler owner, AtomicBoolean doneFlag) {
        this.owner = owner;
        this.doneFlag = doneFlag;
    }

    @Override
    public void onStart() {
        this.doneFlag.set(false);
    }

    @Override
    public void onResult(RequestStatus requestStatus) {
        Context context = this.owner.context;
        CoroutineUtils.showToast(context, CoroutineUtils.getErrorMessage(context, requestStatus), 1);
        this.doneFlag.set(true);
    }

    @Override
    public void onFinish() {
    }
}
