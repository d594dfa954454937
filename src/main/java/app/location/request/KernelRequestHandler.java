package app.location.request;

import android.content.Context;

import app.hci.options.HciCommunicator;

import kotlin.jvm.internal.Intrinsics;

/**
 * An HciCommunicator for the configured HCI server (its default), as LineDetailsFetcher uses one.
 */
public final class KernelRequestHandler extends HciCommunicator {
    public KernelRequestHandler(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
