package worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import task.IntTask;
import task.Resource;

/**
 * One looper thread that owns a piece of work. launch starts it and runs the start task there,
 * waiting for its status; a failed start releases the thread. send runs a task there and waits,
 * post and postDelayed queue one, postMessage queues one in place of a still-pending task of the
 * same code (a late frame is dropped, not queued twice).
 */
public class WorkThread {
    private HandlerThread thread;
    private volatile Handler handler;
    private final Set<CountDownLatch> pending = ConcurrentHashMap.newKeySet();

    public int launch(IntTask startTask, final Resource resource) {
        if (handler != null) {
            return -1;
        }
        thread = new HandlerThread(getClass().getSimpleName());
        thread.start();
        handler = new Handler(thread.getLooper());
        final int[] result = {-1};
        send(0, () -> {
            try {
                result[0] = startTask.run();
            } catch (RuntimeException e) {
                if (resource != null) {
                    resource.onError(e);
                }
            }
        });
        if (result[0] < 0) {
            send(0, this::release);
        }
        return result[0];
    }

    /** Runs the task on the work thread and returns once it has run. */
    public void send(int what, Runnable task) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        if (Looper.myLooper() == h.getLooper()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        pending.add(done);
        boolean queued = h.post(() -> {
            try {
                task.run();
            } finally {
                pending.remove(done);
                done.countDown();
            }
        });
        if (!queued) {
            pending.remove(done);
            return;
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void post(int what, Runnable task) {
        Handler h = handler;
        if (h != null) {
            h.post(task);
        }
    }

    public void postMessage(int what, Runnable task) {
        Handler h = handler;
        if (h == null) {
            return;
        }
        Object token = String.valueOf(what).intern();
        h.removeCallbacksAndMessages(token);
        h.postAtTime(task, token, android.os.SystemClock.uptimeMillis());
    }

    public void postDelayed(long delayMs, Runnable task) {
        Handler h = handler;
        if (h != null) {
            h.postDelayed(task, delayMs);
        }
    }

    /** Ends the thread once the task running now returns; later tasks are dropped. */
    protected void release() {
        Handler h = handler;
        handler = null;
        if (h != null) {
            h.removeCallbacksAndMessages(null);
            thread.quitSafely();
            for (CountDownLatch waiting : pending) {
                pending.remove(waiting);
                waiting.countDown();
            }
        }
    }
}
