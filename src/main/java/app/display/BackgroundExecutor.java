/*
 * Holds one shared executor for blocking work; LocationFetcher's listener hands reverse lookups
 * and retry tasks to it so they stay off the UI thread.
 */
package app.display;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class BackgroundExecutor {
    public static final Executor EXECUTOR;

    static {
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        Intrinsics.checkNotNullExpressionValue(cachedThreadPool, "Executors.newCachedThreadPool()");
        // Created once at class load; a cached pool adds threads on demand, so tasks never queue
        // behind one another.
        EXECUTOR = cachedThreadPool;
        new ThreadPoolExecutor(
                0, 1, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
    }
    
}
