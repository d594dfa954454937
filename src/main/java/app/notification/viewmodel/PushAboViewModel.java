/*
 * Runs push subscription syncs and exposes their busy state and error messages as LiveData.
 * startRequest launches a sync with a fresh network session and a RequestCallback. That callback's
 * start, success and error events update isBusy and errorMessage. Only the latest session is kept,
 * so a new request cancels the one before it.
 */
package app.notification.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;

import app.binding.SingleEvent;
import app.coroutine.util.CoroutineUtils;
import app.net.NetworkSession;
import app.net.PushManager;
import app.push.abo.PushAboSync;
import app.push.abo.PushSyncCallback;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class PushAboViewModel extends ViewModel {
    /**
     * busy and errorMessageLive are read-only views of the same objects as isBusy and
     * errorMessage.
     */
    public final LiveData<Boolean> busy;
    public final MutableLiveData<SingleEvent<CharSequence>> errorMessage = new MutableLiveData<>();
    public final LiveData<SingleEvent<CharSequence>> errorMessageLive = errorMessage;
    public final MutableLiveData<Boolean> isBusy = new MutableLiveData<>(Boolean.FALSE);
    public NetworkSession pendingRequest;

    public final class RequestCallback implements PushSyncCallback {
        @Override // app.push.abo.PushSyncCallback
        public void onError(CharSequence message) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "errormessage");
            PushAboViewModel.this.isBusy.postValue(Boolean.FALSE);
            CoroutineUtils.postEvent(PushAboViewModel.this.errorMessage, message);
        }

        @Override // app.push.abo.PushSyncCallback
        public void onSuccess() {
            PushAboViewModel.this.isBusy.postValue(Boolean.FALSE);
        }

        @Override // app.push.abo.PushSyncCallback
        public void onStart() {
            PushAboViewModel.this.isBusy.postValue(Boolean.TRUE);
        }
    }

    public PushAboViewModel() {
        this.busy = this.isBusy;
    }

    public final void startRequest(Context context, boolean forceSync) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        NetworkSession networkSession = this.pendingRequest;
        // Null on the first request, so nothing is cancelled then.
        if (networkSession != null) {
            networkSession.cancel();
        }
        NetworkSession createSession = PushManager.createSession(context);
        new PushAboSync(context, createSession).syncAbosAsync(new RequestCallback(), forceSync);
        // Stored only after the sync has been launched; the next call cancels this session.
        this.pendingRequest = createSession;
    }
}
