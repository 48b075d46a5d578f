package timer;

/** What a FrameTimer runs on each tick. */
public interface TimerCallback {
    void run();
}
