/*
 * Posts an OpenPushScreenRunnable carrying the request data to the fragment's root view, so the
 * push screen opens later from the view's message queue rather than inside this run.
 */
package app.push.ui;

import app.push.abo.AboRequestData;

public final class PostTaskRunnable implements Runnable {

    public final PushSubscriptionsFragment fragment;
    public final AboRequestData requestData;

    public PostTaskRunnable(PushSubscriptionsFragment pushSubscriptionsFragment, AboRequestData aboRequestData) {
        this.fragment = pushSubscriptionsFragment;
        this.requestData = aboRequestData;
    }

    @Override // java.lang.Runnable
    public final void run() {
        fragment.rootView.post(new OpenPushScreenRunnable(fragment, requestData));
    }
}
