/*
 * Turns the log entries held by the task into one plain-text report and writes it to a fixed file
 * in the app cache. All the work happens in invoke, which reads only the values fixed by the
 * constructor: it starts from the runtime info, adds one block per entry in array order, and then
 * writes the whole text in one go.
 */
package app.display.logging;

import android.content.Context;

import app.logging.RequestLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Writes the given log entries, after the runtime info, into one text file in the cache
 * directory and returns that file (null when it could not be written); ShareLogsCallback shares
 * it. The compact form leaves out the response headers and bodies.
 */
public final class ShareLogsTask implements Function0<File> {
    public final RequestLogger logger;
    public final Context context;
    public final boolean compact;
    public final RequestLogEntry[] entries;
    public final String runtimeInfo;

    public ShareLogsTask(RequestLogger logger, Context context, boolean compact, RequestLogEntry[] entries, String runtimeInfo) {
        this.logger = logger;
        this.context = context;
        this.compact = compact;
        this.entries = entries;
        this.runtimeInfo = runtimeInfo;
    }

    @Override
    public File invoke() {
        StringBuilder text = new StringBuilder(runtimeInfo);
        for (RequestLogEntry entry : entries) {
            text.append("\n\n").append(entry.time).append(' ').append(entry.status).append(' ').append(entry.url);
            appendHeaders(text, entry.requestHeaders);
            // The request body is appended as-is on its own line, and a null body adds nothing.
            if (entry.requestBody != null) {
                text.append('\n').append(entry.requestBody);
            }
            if (!compact) {
                appendHeaders(text, entry.responseHeaders);
                if (entry.responseBody != null) {
                    // The response bytes are always decoded as UTF-8, whatever charset the
                    // response used.
                    text.append('\n').append(new String(entry.responseBody, StandardCharsets.UTF_8));
                }
            }
        }
        // Every run uses the same file name, so a new report replaces the previous one; FileWriter
        // truncates the file before writing.
        File file = new File(context.getCacheDir(), "hci_logs_share.txt");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString());
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * A null map adds nothing, and the header lines follow the map's iteration order.
     */
    private static void appendHeaders(StringBuilder text, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                text.append('\n').append(header.getKey()).append(": ").append(header.getValue());
            }
        }
    }
}
