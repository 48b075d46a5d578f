/*
 * Renderer whose work happens in native code: open starts native state and checks its frame size,
 * then add, draw and done act on the inherited native handle. Each of those three calls is skipped
 * and returns 0 while the native instance is not valid, so calling them before a successful open
 * does nothing. The Java side only keeps the listener and exposes width and height.
 */
package com.lorriro.slrender;

import com.gartano.cp.common.util.Logger2;
import nativebase.NativeObject;

public class SLRenderTogetherGift extends SLRenderBase implements SLRenderBaseListener {
    private static final String LOG_TAG2 = "SLRenderTogetherGift";
    private SLRenderBaseListener listener;
    private int width = 0;
    private int height = 0;

    private native int nativeAdd(long handle, int value);

    private native int nativeDone(long handle);

    private native int nativeDraw(long handle);

    /**
     * decode_ms arrives as 1 or 0 because open converts its boolean flag.
     */
    private native int nativeOpen(SLRenderBaseListener listener, String url, int decode_ms);

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int add(int value) {
        if (isNativeValid())
            return nativeAdd(nativeHandle, value);
        return 0;
    }

    public int done() {
        int ret = 0;
        if (isNativeValid()) {
            ret = nativeDone(nativeHandle);
        }
        return ret;
    }

    public int draw() {
        if (isNativeValid())
            return nativeDraw(nativeHandle);
        return 0;
    }

    /**
     * Succeeds only when the native open returns a non-negative code, the native instance is valid
     * and both width and height are positive. Otherwise a non-negative code becomes -1, and a
     * negative code is returned unchanged.
     */
    public int open(SLRenderBaseListener l, String url, boolean decode_ms) {
        listener = l;
        // The renderer itself, not l, is handed to native code as the listener.
        int ret = nativeOpen(this, url, (decode_ms ? 1 : 0));
        if (ret >= 0) {
            if (isNativeValid()) {
                Logger2.log(LOG_TAG2, "width " + width + " height " + height);
                if (width > 0 && height > 0) {
                    return ret;
                }
            }
            // opened, but no valid native instance or frame size
            ret = -1;
        }

        return ret;
    }

    public SLRenderTogetherGift() {
        Logger2.log(LOG_TAG2, "instance idx is " + instanceIndex);
    }
}
