/*
 * Holds at most one java.util.Timer: each schedule call cancels the previous timer first, so only
 * the latest callback keeps ticking.
 */
package timer;

import java.util.Timer;
import java.util.TimerTask;

/** Ticks at a fixed rate on its own daemon thread until cancelled. */
public class FrameTimer {
    private Timer timer;

    public void schedule(final TimerCallback callback, long delayMs, long periodMs) {
        cancel();
        timer = new Timer("frame-timer", true);
        // A period of zero or less becomes 1 ms, because scheduleAtFixedRate rejects non-positive
        // periods.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callback.run();
            }
        }, delayMs, Math.max(1, periodMs));
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
