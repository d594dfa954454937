/*
 * Callback given to a ticket fetcher. When invoked, it sends a local broadcast with action
 * TICKET_FETCH_RESULT and no extras through the bridge's activity, then returns Unit. Receivers
 * learn that a fetch finished, but not which ticket.
 */
package app.ticket.web;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TicketFetchBroadcast implements Function0 {
    public final BelteTroBridge bridge;

    @Override
    public final Object invoke() {
        BelteTroBridge bridge = this.bridge;
        Intent intent = new Intent();
        intent.setAction("TICKET_FETCH_RESULT");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(bridge.activity).sendBroadcast(intent);
        return Unit.INSTANCE;
    }

    public TicketFetchBroadcast(BelteTroBridge bridge) {
        this.bridge = bridge;
    }
}
