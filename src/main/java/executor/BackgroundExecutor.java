package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for work that must not run on the caller's thread. */
public final class BackgroundExecutor {
  private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
  private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "background-executor");
    thread.setDaemon(true);
    return thread;
  });

  public static BackgroundExecutor getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable runnable) {
    executor.execute(runnable);
  }
}
