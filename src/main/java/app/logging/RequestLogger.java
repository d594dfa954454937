/*
 * Records HTTP requests and responses as files under the app's hci_logs directory, with one
 * subdirectory per request id. It publishes the list of logged ids as LiveData. logRequest writes
 * the info and body files; openResponseStream writes the response headers and opens the response
 * body file; writeResponseBody runs openResponseStream and the write as a task. All three do
 * nothing when the logging_enabled preference is off. Every file name is the request id plus a
 * suffix, and LogLoadTask and ResponseFileFilter rely on those suffixes to find each part again.
 */
package app.logging;

import android.content.Context;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;

import androidx.lifecycle.LiveData;

import app.coroutine.util.CoroutineUtils;
import app.data.push.CalendarDate;
import app.navigation.SettingsHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RequestLogger extends AbstractRequestLogger {
    public static final RequestLogger Companion = null;
    /**
     * Fixed extensions for two MIME types. Other types fall back to the platform MimeTypeMap.
     */
    public static final Map<String, String> contentTypeExtensions = kotlin.collections.MapsKt.mapOf(new Pair<>("application/json", "json"),
            new Pair<>("application/xml", "xml"));
    /**
     * Read once, when the class loads, from the shared settings store. It defaults to 50.
     */
    public static final int logsCountLimit = SettingsHolder.instance.store.getInt("LOGS_COUNT_LIMIT", 50);
    /**
     * Holds the entry names in hci_logs, which are the request ids. It is null until refresh first
     * posts.
     */
    public final MutableLiveData<String[]> mutableFiles = new MutableLiveData<>();
    /**
     * Read-only view of mutableFiles for observers.
     */
    public final LiveData<String[]> files = mutableFiles;

    @Override
    public void logRequest(Context context, long requestTime, String requestId, String url, String body, String httpMethod, Map<String, ? extends List<String>> headers) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(httpMethod, "httpMethod");
        // The preference is checked on every call, so switching it takes effect with the next
        // request.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("logging_enabled", false)) {
            return;
        }
        // This is the list refresh last posted, so it can trail what is on disk.
        String[] current = mutableFiles.getValue();
        if (current != null) {
            // The trim task gets this copy, not the array held by the LiveData.
            Object[] copy = Arrays.copyOf(current, current.length);
            Intrinsics.checkNotNullExpressionValue(copy, "java.util.Arrays.copyOf(this, size)");
            String[] snapshot = (String[]) copy;
            // Enough logs stored: hand the current list to a background task.
            if (snapshot.length >= logsCountLimit) {
                CoroutineUtils.runAsync(new TrimLogsTask(this, snapshot, context));
            }
        }
        // Passed to runAsync. It captures the method's parameters, which are only read.
        final class LogRequestTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                try {
                    CalendarDate calendarDate = new CalendarDate();
                    calendarDate.setTimeMillis(requestTime);
                    // The time text is the formatted date, a T, then the time from getTime(true).
                    String formattedTime = calendarDate.formatDate() + "T" + calendarDate.getTime(true);
                    Intrinsics.checkNotNullExpressionValue(formattedTime, "requestTimeFormatted");
                    String requestUrl = url;
                    String method = httpMethod;
                    Map map = headers;
                    Iterable entries;
                    Map<String, String> headerMap;
                    // A null header map writes no header lines. openResponseStream instead writes
                    // an empty header file in that case.
                    if (map != null && (entries = map.entrySet()) != null) {
                        // The map is sized for the header count, with at least 16 slots.
                        int size = CoroutineUtils.mapCapacity(CoroutineUtils.collectionSizeOrDefault(entries, 10));
                        if (size < 16) {
                            size = 16;
                        }
                        headerMap = new LinkedHashMap<>(size);
                        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                            String key = (String) entry.getKey();
                            // A null header name is stored under the empty string, so the map
                            // never holds a null key.
                            if (key == null) {
                                key = "";
                            }
                            // Values of a repeated header are joined with commas; for example, [a,
                            // b] becomes "a,b".
                            headerMap.put(key, kotlin.collections.CollectionsKt.joinToString((Iterable) entry.getValue(), ",", "", "", -1, "...", null));
                        }
                    } else {
                        headerMap = null;
                    }
                    Intrinsics.checkNotNullParameter(formattedTime, "time");
                    Intrinsics.checkNotNullParameter(requestUrl, "url");
                    Intrinsics.checkNotNullParameter(method, "httpMethod");
                    File logFile = RequestLogger.this.getLogFile(context, requestId, "_REQ_INFO.txt");
                    Intrinsics.checkNotNullParameter(logFile, "file");
                    // FileWriter truncates an existing file, so logging the same id twice keeps
                    // only the last request's info.
                    FileWriter fileWriter = new FileWriter(logFile);
                    try {
                        // The first three lines are time, URL and method, the layout LogLoadTask
                        // reads back. Header lines follow them.
                        fileWriter.write(formattedTime + "\n" + requestUrl + "\n" + method + "\n");
                        if (headerMap != null) {
                            fileWriter.write(CoroutineUtils.headersToText(headerMap));
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CoroutineUtils.closeFinally(fileWriter, e);
                        }
                    }
                    CoroutineUtils.closeFinally(fileWriter, null);
                    String requestBody = body;
                    // No body file is written for a null body, and LogLoadTask then reports the
                    // body as null.
                    if (requestBody != null) {
                        FileWriter bodyWriter = new FileWriter(RequestLogger.this.getLogFile(context, requestId, "_REQ_BODY.txt"));
                        try {
                            bodyWriter.write(requestBody);
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CoroutineUtils.closeFinally(bodyWriter, e);
                            }
                        }
                        CoroutineUtils.closeFinally(bodyWriter, null);
                    }
                    // The id list is refreshed only after the files exist, so observers see the
                    // new request.
                    RequestLogger.this.refresh(context);
                    return Unit.INSTANCE;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            LogRequestTask() {
                super(0);
            }

            // Passes checked exceptions through invoke(), which declares none.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        CoroutineUtils.runAsync(new LogRequestTask());
    }

    @Override
    public OutputStream openResponseStream(Context context, String requestId, Map<String, ? extends List<String>> headers) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        // Returns null when logging is off, so callers must check the stream before writing.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("logging_enabled", false)) {
            return null;
        }
        Iterable entries;
        Map headerMap;
        if (headers != null && (entries = headers.entrySet()) != null) {
            // Same header conversion as in logRequest: commas join repeated values, and a null
            // name becomes the empty string.
            int size = CoroutineUtils.mapCapacity(CoroutineUtils.collectionSizeOrDefault(entries, 10));
            if (size < 16) {
                size = 16;
            }
            headerMap = new LinkedHashMap<>(size);
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                String key = (String) entry.getKey();
                if (key == null) {
                    key = "";
                }
                headerMap.put(key, kotlin.collections.CollectionsKt.joinToString((Iterable) entry.getValue(), ",", "", "", -1, "...", null));
            }
        } else {
            // Without headers, an empty map is used as the header map and the header file is still written.
            headerMap = kotlin.collections.MapsKt.emptyMap();
        }
        // The MIME type picks the body file's extension. For example, "application/json;
        // charset=utf-8" gives json, and a missing type, or one neither table knows, gives bin.
        String mimeType = parseMimeType(headerMap);
        String extension;
        if (mimeType != null) {
            // The fixed table is checked before MimeTypeMap.
            extension = contentTypeExtensions.get(mimeType);
            if (extension == null) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            }
        } else {
            extension = null;
        }
        // Responses with different extensions create separate _RES. files in the same directory.
        // findLatestResponseFile chooses among them.
        File logFile = getLogFile(context, requestId, new StringBuilder("_RES.").append(extension == null ? "bin" : extension).toString());
        // The headers go to _RES_H.txt, which LogLoadTask reads back. This file is written before
        // the body stream is opened.
        FileWriter fileWriter = new FileWriter(getLogFile(context, requestId, "_RES_H.txt"));
        try {
            fileWriter.write(CoroutineUtils.headersToText(headerMap));
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CoroutineUtils.closeFinally(fileWriter, e);
            }
        }
        CoroutineUtils.closeFinally(fileWriter, null);
        // The caller must close the returned stream. writeResponseBody does so through
        // closeFinally.
        return new FileOutputStream(logFile);
    }

    @Override
    public void writeResponseBody(Context context, String requestId, byte[] data, Map<String, ? extends List<String>> headers) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestId, "requestId");
        Intrinsics.checkNotNullParameter(data, "data");
        // Passed to runAsync. The stream is closed whether or not the write fails, and a failure
        // is rethrown from invoke.
        final class WriteResponseTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                try {
                    OutputStream stream = RequestLogger.this.openResponseStream(context, requestId, headers);
                    // Stays null when logging is off and no stream was opened.
                    Unit result = null;
                    if (stream != null) {
                        try {
                            stream.write(data);
                            result = Unit.INSTANCE;
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                CoroutineUtils.closeFinally(stream, e);
                            }
                        }
                        CoroutineUtils.closeFinally(stream, null);
                    }
                    return result;
                } catch (Throwable undeclared) {
                    throw rethrow(undeclared);
                }
            }

            WriteResponseTask() {
                super(0);
            }

            // Passes checked exceptions through invoke(), which declares none.
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        CoroutineUtils.runAsync(new WriteResponseTask());
    }

    @Override
    public void refresh(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // File.list returns null when hci_logs does not exist yet, and that null is posted as is.
        this.mutableFiles.postValue(new File(context.getFilesDir(), "hci_logs").list());
    }

    public final File findLatestResponseFile(Context context, String requestId) {
        // listFiles returns null when the directory cannot be listed, which gives null here. Among
        // several response files, maxOrNull picks one.
        File[] responseFiles = getRequestDir(context, requestId).listFiles(ResponseFileFilter.INSTANCE);
        return responseFiles != null ? CoroutineUtils.maxOrNull(responseFiles) : null;
    }

    /**
     * The path is hci_logs/<requestId> under the app's files directory. This method does not
     * create it.
     */
    public final File getRequestDir(Context context, String requestId) {
        StringBuilder path = new StringBuilder("hci_logs");
        path.append(File.separator);
        path.append(requestId);
        return new File(context.getFilesDir(), path.toString());
    }

    /**
     * Creates the request directory if needed, so the returned file can be opened for writing at
     * once. For example, id abc with suffix _RES_H.txt gives hci_logs/abc/abc_RES_H.txt.
     */
    public final File getLogFile(Context context, String requestId, String suffix) {
        File requestDir = getRequestDir(context, requestId);
        requestDir.mkdirs();
        return new File(requestDir, requestId + suffix);
    }

    // Takes the first Content-Type value without its parameters.
    public final String parseMimeType(Map<String, String> map) {
        // Exact-case lookup first, then the name in any other case, such as "content-type".
        String contentType = map.get("Content-Type");
        if (contentType == null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                    break;
                }
            }
        }
        if (contentType != null) {
            // Only the first comma-separated value counts, and any parameters after ';' are
            // dropped. For example, "text/html; charset=utf-8, text/plain" gives "text/html".
            // Surrounding whitespace is kept.
            String firstType = (String) kotlin.collections.CollectionsKt.firstOrNull(StringsKt.split(contentType, new char[]{','}, false, 0));
            if (firstType != null) {
                return (String) kotlin.collections.CollectionsKt.firstOrNull(StringsKt.split(firstType, new char[]{';'}, false, 0));
            }
        }
        // Null when there is no Content-Type header in any letter case.
        return null;
    }
}
