package app.logging;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Makes room for a new request log: deletes the oldest request directories (by the time they were
 * last written) until one fewer than RequestLogger.logsCountLimit stay, then lists them again.
 */
public final class TrimLogsTask extends Lambda implements Function0 {
    public final RequestLogger logger;
    public final String[] requestIds;
    public final Context context;

    public TrimLogsTask(RequestLogger logger, String[] requestIds, Context context) {
        super(0);
        this.logger = logger;
        this.requestIds = requestIds;
        this.context = context;
    }

    @Override
    public Object invoke() {
        File[] dirs = new File[requestIds.length];
        for (int i = 0; i < requestIds.length; i++) {
            dirs[i] = logger.getRequestDir(context, requestIds[i]);
        }
        Arrays.sort(dirs, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i <= dirs.length - RequestLogger.logsCountLimit; i++) {
            FilesKt.deleteRecursively(dirs[i]);
        }
        logger.refresh(context);
        return Unit.INSTANCE;
    }
}
