/*
 * Reacts to each new channel-name value by posting a toast runnable to the push center fragment's
 * handler, so the toast and the refresh change run on that handler's thread.
 */
package app.push.ui;

import android.text.TextUtils;

import java.util.Objects;

public final class ChannelNameObserver implements androidx.lifecycle.Observer {
    public final PushCenterFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        PushCenterFragment pushCenterFragment = this.fragment;
        CharSequence charSequence = (CharSequence) obj;
        Objects.requireNonNull(pushCenterFragment);
        // Null and empty values are ignored, so no toast is posted for them.
        if (!TextUtils.isEmpty(charSequence)) {
            pushCenterFragment.handler.post(new ShowToastRunnable(pushCenterFragment, charSequence));
        }
    }

    public ChannelNameObserver(PushCenterFragment fragment) {
        this.fragment = fragment;
    }
}
