package common;

/**
 * What each media style supports. Style 0 is the player (opened by URL; it and style 3 are the
 * styles the hardware core renders, so they draw into a surface); the other styles (transcoding,
 * capture) are opened by preloading and draw nothing.
 */
public final class CodecSupport {
    private CodecSupport() {
    }

    public static boolean usesLoadUrl(int mediaStyle) {
        return mediaStyle == 0;
    }

    public static boolean isSurfaceSupported(int mediaStyle) {
        return mediaStyle == 0 || mediaStyle == 3;
    }
}
