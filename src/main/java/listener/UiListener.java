package listener;

/** Hears the player audio pulled from the native side: the AAC config size, each frame, a failed read. */
public interface UiListener {
    void onAacConfig(int size);

    void onFrame(int size, long pts, int flag);

    void onFrameErr();
}
