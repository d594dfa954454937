package app.location.request;

import android.content.Context;

import app.hci.options.HciCommunicator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Passes null and 2 to HciCommunicator, the same arguments LineDetailsFetcher uses.
 */
public final class KernelRequestHandler extends HciCommunicator {
    public KernelRequestHandler(Context context) {
        super(context, null, 2);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
