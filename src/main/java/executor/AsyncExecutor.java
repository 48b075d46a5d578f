/*
 * Hands tasks to one shared cached pool whose daemon threads, all named async-executor, are
 * created on demand and reused when idle.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short background tasks (downloads) on a shared pool. */
public final class AsyncExecutor {
    /**
     * Daemon threads do not keep the process alive for unfinished tasks.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "async-executor");
        thread.setDaemon(true);
        return thread;
    });

    private AsyncExecutor() {
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
