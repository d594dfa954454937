package app.debug.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import app.coroutine.util.CoroutineUtils;
import app.talnolor.util.AboDatabase;
import app.logging.AbstractRequestLogger;
import app.logging.RequestLoggerHolder;
import app.display.logging.RequestLogEntry;
import app.logging.RequestLogger;
import app.display.logging.ShareLogsCallback;
import app.display.logging.ShareLogsTask;

import java.util.Map;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel for the LogDetailsActivity.
 *
 * <p>This ViewModel holds the selected request/response data and provides
 * LiveData instances for the UI to observe changes in the data. It also
 * provides a method for sharing the selected request/response data.
 */
public final class LogDetailsViewModel extends ViewModel {
    public final MutableLiveData<CharSequence> requestLiveData = new MutableLiveData<>(null);
    /**
     * Unlike the other fields, this one gets no initial value.
     */
    public final MutableLiveData<Bitmap> imageLiveData = new MutableLiveData<>();
    public final MutableLiveData<CharSequence> responseLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<CharSequence> statusLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<CharSequence> timeLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<CharSequence> urlLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<CharSequence> requestHeadersLiveData = new MutableLiveData<>(null);
    public final MutableLiveData<CharSequence> responseHeadersLiveData = new MutableLiveData<>(null);

    /**
     * Written by LogEntryObserver and read by share(); while it is null, share() does nothing and
     * returns false.
     */
    public RequestLogEntry selectedEntry;

    /**
     * Formats a map of headers into a SpannableStringBuilder.
     *
     * @param map The map of headers to format.
     * @return The formatted SpannableStringBuilder.
     */
    public final SpannableStringBuilder formatMap(Map<String, ?> map) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        java.util.Iterator<? extends Map.Entry<String, ?>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ?> next = it.next();
            spannable.append(CoroutineUtils.highlight(next.getKey() + "->"));
            Object value = next.getValue();
            String valueString = value != null ? value.toString() : null;
            spannable.append(valueString != null ? valueString : "");

            // Newlines go only between entries, so there is no trailing line break, and an empty
            // map gives an empty builder.
            if (it.hasNext()) {
                spannable.append('\n');
            }
        }
        return spannable;
    }

    /**
     * Shares the selected request/response data together with the runtime info.
     *
     * @param context           The context.
     * @param includeRequestData Flag passed on to the share task.
     * @return True if an entry was selected and sharing was started, false otherwise.
     */
    public boolean shareLogs(Context context, boolean includeRequestData) {
        RequestLogEntry entry = selectedEntry;
        if (entry != null) {
            AbstractRequestLogger instance = RequestLoggerHolder.instance;
            // A missing RequestLog instance throws instead of returning false; if the call
            // returns, throw null still raises a NullPointerException.
            if (instance == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            // Runtime info is read on the caller's thread before the share task starts.
            String info = s.c.a.d.t.h.INSTANCE.getRuntimeInfoText(context);
            // Only the selected entry is shared, as a one-element array.
            CoroutineUtils.launchAsync(
                    new ShareLogsTask((RequestLogger) instance, context, includeRequestData, new RequestLogEntry[]{entry}, info),
                    new ShareLogsCallback(context));
            return true;
        }
        return false;
    }
}
