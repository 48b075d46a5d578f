/*
 * Plays PNG-group gifts on a PackerSurface. A looping or first start rebuilds the surface,
 * attaches it, reports its size and plays a frame. A non-looping start with an existing surface
 * reuses it and only replays. Init and play errors reach the callback through errorListener.
 */
package gift.render;

import android.util.Log;

import app.render.VideoRenderEngine;
import com.bribenor.PackerSurface;

public class GiftRenderPngGroup extends GiftRenderBase {

    GiftRenderPngGroup() {
    }

    @Override
    public boolean start(String res, int frame, int defaultFrame, String state, boolean loop) {
        if (!res.endsWith("/")) {
            res = res + "/";
        }
        // Reuse path: res is ignored and the existing surface replays defaultFrame with state. It
        // returns true even when play reports an error, and a surface of another type is left
        // untouched.
        if (!loop && surface != null) {
            if (surface instanceof PackerSurface) {
                PackerSurface packerSurface = (PackerSurface) surface;
                int status = packerSurface.play(defaultFrame, state);
                if (status < 0) {
                    errorListener.onError(defaultFrame);
                } else if (listener != null) {
                    listener.onPlaying(defaultFrame, state);
                }
                return true;
            } else {
                return true;
            }
        }
        if (surface != null) {
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
        }
        PackerSurface mPackerBaseSurface = new PackerSurface();
        this.surface = mPackerBaseSurface;
        int ret = mPackerBaseSurface.init(res, errorListener);
        if (ret < 0) {
            Log.e("GiftRenderPNGGroup", "mPackerBaseSurface.init error " + ret + "   " + res);
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
            // An init failure is reported as frame 0.
            errorListener.onError(0);
            return false;
        } else {
            // This makes onAttached fire before onSizeChanged and onPlaying.
            addToTargets();
            if (listener != null) {
                listener.onSizeChanged(mPackerBaseSurface.getWidth(), mPackerBaseSurface.getHeight());
            }
            int status = mPackerBaseSurface.play(defaultFrame, state);
            if (status < 0) {
                errorListener.onError(defaultFrame);
            } else if (listener != null) {
                listener.onPlaying(defaultFrame, state);
            }
        }
        return true;
    }

    /**
     * Forwards the frame with empty message and state strings.
     */
    private com.bribenor.PackerSurface.ErrorListener errorListener = new com.bribenor.PackerSurface.ErrorListener() {
        @Override
        public void onError(int frame) {
            if (listener != null) {
                listener.onError(frame, "", "");
            }
        }
    };
}
