/*
 * Reports the outcome of a request to the owning search wrapper's callback, and every call carries
 * the stored request params. A start event is reported as a cancellation error and any status
 * result as server info being unavailable. A finish counts as success only when ConfigCache holds
 * connection group configurations; otherwise it becomes an empty server info error.
 */
package app.connection.search;

import android.content.Context;

import app.kernel.RequestCallback;
import app.kernel.RequestStatus;
import app.conn.search.ConnectionRequestParams;
import app.config.ConfigCache;

import de.talnolor.common.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchErrorHandler implements RequestCallback {
    public final BaseConnectionSearch.SearchCallbackWrapper owner;
    public final Context context;
    public final ConnectionRequestParams requestParams;

    public SearchErrorHandler(BaseConnectionSearch.SearchCallbackWrapper searchCallbackWrapper, Context context, ConnectionRequestParams connectionRequestParams) {
        this.owner = searchCallbackWrapper;
        this.context = context;
        this.requestParams = connectionRequestParams;
    }

    @Override
    public void onStart() {
        String string = this.context.getString(R.string.haf_error_code_CANCELLED);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026haf_error_code_CANCELLED)");
        this.owner.callback.onError(this.requestParams, string);
    }

    @Override
    public void onResult(RequestStatus requestStatus) {
        Intrinsics.checkNotNullParameter(requestStatus, "code");
        // The status code is checked for null only, never inspected, so every status gets the same
        // text.
        String string = this.context.getString(R.string.haf_error_serverinfo_unavailable);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026r_serverinfo_unavailable)");
        this.owner.callback.onError(this.requestParams, string);
    }

    @Override
    public void onFinish() {
        ConfigCache configCache = ConfigCache.getInstance();
        Context context = this.context;
        // A non-null configuration list is reported through onResult with false; a null list means
        // nothing was loaded.
        if (configCache.connectionGroupConfigurations != null) {
            this.owner.callback.onResult(this.requestParams, false);
            return;
        }
        String string = context.getString(R.string.haf_error_serverinfo_empty);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.stri\u2026f_error_serverinfo_empty)");
        this.owner.callback.onError(this.requestParams, string);
    }
}
