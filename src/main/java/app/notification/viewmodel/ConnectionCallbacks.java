/*
 * Receives the result of a connection subscription task and forwards it to the subscription
 * actions, always with the same callback. A found connection goes to applyConnection. An empty
 * result falls back to applyConnectionParams. The connection list, search service and subscription
 * are only checked for null and are not passed on.
 */
package app.notification.viewmodel;

import android.content.Context;

import app.conn.search.BaseSearchService;
import app.data.push.Connection;
import app.data.push.ConnectionList;
import app.data.push.Subscription;
import app.push.abo.ConnectionAboTask;

public final class ConnectionCallbacks implements ConnectionAboTask.ResultListener {
    public final PushAboActions actions;
    public final PushAboActions.Callback callbacks;

    /**
     * The context argument is accepted but not stored.
     */
    public ConnectionCallbacks(PushAboActions pushAboActions, Context context, PushAboActions.Callback callback) {
        this.actions = pushAboActions;
        this.callbacks = callback;
    }

    @Override // app.push.abo.ConnectionAboTask.ResultListener
    public void onResult(Connection connection, ConnectionList connectionList, BaseSearchService baseSearchService, Subscription subscription) {
        // Each Intrinsics check throws if its argument is null, so applyConnection runs only when
        // all four are present.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connection, "connection");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(connectionList, "connectionHolder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseSearchService, "requestService");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(subscription, "abo");
        actions.applyConnection(connection, callbacks);
    }

    @Override // app.push.abo.ConnectionAboTask.ResultListener
    public void onEmpty() {
        actions.applyConnectionParams(callbacks);
    }
}
