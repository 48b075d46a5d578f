/*
 * Events sent by gift renderers. onFailed text reads Class_event_playState_reason, and PngGroup's
 * onError passes an empty message and state.
 */
package gift.render;

/**
 * Callbacks from a gift animation renderer.
 */
public interface GiftRenderCallback {
    void onAttached();

    void onFirstFrame();

    void onShown();

    void onFailed(String msg);

    void onPlaying(int frame, String state);

    void onError(int frame, String msg, String state);

    void onSizeChanged(int width, int height);
}
