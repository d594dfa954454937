/*
 * Background task that rebuilds one logged request from its files and posts it as a
 * RequestLogEntry to a MutableLiveData. It reads, in order, the request info file (time, URL,
 * method, then headers), the optional request body, the response body file chosen by
 * RequestLogger, and the optional response header file. Only the info file is required; each other
 * part becomes null when its file is missing. Any exception, checked or not, leaves invoke before
 * anything is posted.
 */
package app.logging;

import android.content.Context;

import app.coroutine.util.CoroutineUtils;
import app.display.logging.RequestLogEntry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;
import kotlin.text.Charsets;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogLoadTask extends Lambda implements Function0 {
    /**
     * Logger that resolves the file paths for this request.
     */
    public final RequestLogger this$0;
    public final Context $context;
    /**
     * Request id that names the log directory and prefixes every file in it.
     */
    public final String $threadId;
    /**
     * Receives the finished entry through postValue, which may be called off the main thread.
     */
    public final MutableLiveData $target;

    @Override
    public Object invoke() {
        try {
            // getLogFile creates the request directory. An unknown id therefore leaves an empty
            // directory and fails here with FileNotFoundException.
            File infoFile = this$0.getLogFile(this.$context, this.$threadId, "_REQ_INFO.txt");
            Intrinsics.checkNotNullParameter(infoFile, "file");
            FileReader infoReader = new FileReader(infoFile);
            String time;
            String url;
            String httpMethod;
            Map<String, String> requestHeaders;
            try {
                ArrayList<String> lines = (ArrayList) TextStreamsKt.readLines(infoReader);
                // The first three lines are fixed fields. Fewer than three lines means the file
                // does not have the layout that logRequest writes.
                if (lines.size() < 3) {
                    throw new IllegalArgumentException(infoFile + " cannot be read as " + RequestInfo.class.getSimpleName());
                }
                time = lines.get(0);
                url = lines.get(1);
                httpMethod = lines.get(2);
                // Every line after the third is a header line; for example, a five-line file gives
                // two header lines.
                requestHeaders = CoroutineUtils.parseHeaders(lines.subList(3, lines.size()));
                Intrinsics.checkNotNullParameter(time, "time");
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(httpMethod, "httpMethod");
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CoroutineUtils.closeFinally(infoReader, e);
                }
            }
            CoroutineUtils.closeFinally(infoReader, null);
            File bodyFile = this$0.getLogFile(this.$context, this.$threadId, "_REQ_BODY.txt");
            String body;
            // A body file exists only when the logged request had a non-null body.
            if (bodyFile.exists()) {
                Charset charset = Charsets.UTF_8;
                Intrinsics.checkNotNullParameter(bodyFile, "$this$readText");
                Intrinsics.checkNotNullParameter(charset, "charset");
                FileInputStream bodyStream = new FileInputStream(bodyFile);
                InputStreamReader bodyReader = new InputStreamReader(bodyStream, charset);
                try {
                    // The whole body is read into one string.
                    body = TextStreamsKt.readText(bodyReader);
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CoroutineUtils.closeFinally(bodyReader, e);
                    }
                }
                CoroutineUtils.closeFinally(bodyReader, null);
            } else {
                body = null;
            }
            // Null when the request directory holds no response body file, which happens when no
            // response was logged.
            File responseFile = this$0.findLatestResponseFile(this.$context, this.$threadId);
            byte[] responseBytes;
            if (responseFile != null) {
                InputStream responseStream = new FileInputStream(responseFile);
                try {
                    Intrinsics.checkNotNullParameter(responseStream, "$this$readBytes");
                    // The buffer starts at the stream's available byte count, but at least 8192
                    // bytes.
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.max(8192, responseStream.available()));
                    CoroutineUtils.copyTo(responseStream, buffer, 0, 2);
                    responseBytes = buffer.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(responseBytes, "buffer.toByteArray()");
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CoroutineUtils.closeFinally(responseStream, e);
                    }
                }
                CoroutineUtils.closeFinally(responseStream, null);
            } else {
                responseBytes = null;
            }
            File responseHeaderFile = this$0.getLogFile(this.$context, this.$threadId, "_RES_H.txt");
            Map<String, String> responseHeaders;
            // openResponseStream writes this file, so it is missing when no response was logged.
            if (responseHeaderFile.exists()) {
                FileReader headerReader = new FileReader(responseHeaderFile);
                try {
                    responseHeaders = CoroutineUtils.parseHeaders(TextStreamsKt.readLines(headerReader));
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        CoroutineUtils.closeFinally(headerReader, e);
                    }
                }
                CoroutineUtils.closeFinally(headerReader, null);
            } else {
                responseHeaders = null;
            }
            // Parts whose files were missing go into the entry as null.
            RequestLogEntry entry = new RequestLogEntry(this.$threadId, time, body, httpMethod, requestHeaders, responseBytes, responseHeaders, url);
            this.$target.postValue(entry);
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public LogLoadTask(RequestLogger requestLogger, Context context, String threadId, MutableLiveData target) {
        // Arity 0 matches invoke, which takes no arguments.
        super(0);
        this.this$0 = requestLogger;
        this.$context = context;
        this.$threadId = threadId;
        this.$target = target;
    }

    // Passes checked exceptions through invoke(), which declares none.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown unchanged. The
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
