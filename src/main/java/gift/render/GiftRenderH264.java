/*
 * Plays H264 gifts from a URL or a local folder. start swaps in a new H264Surface carrying the
 * stored looping flag. listener2 turns the surface's state reports into onShown or onFailed, then
 * schedules release of that surface.
 */
package gift.render;

import android.util.Log;

import kotlin.Unit;
import app.render.VideoRenderEngine;
import com.bribenor.H264BaseSurface;
import global.AppGlobals;
import app.log.AppLogger;

public class GiftRenderH264 extends GiftRenderBase {
    /**
     * Kept across starts and applied to each new surface; release sets it back to true through
     * setLooping.
     */
    private boolean looping = true;

    GiftRenderH264() {
    }

    @Override
    public void setLooping(boolean isLooping) {
        this.looping = isLooping;
        if (surface != null && surface instanceof H264Surface) {
            ((H264Surface) surface).setLooping(isLooping);
        }
    }

    @Override
    public boolean start(String res, int frame, int defaultFrame, String state, boolean loop) {
        // Only http and https strings count as URLs. A local path such as "gifts/rose" becomes
        // "gifts/rose/", while a URL is left as it is.
        boolean isUrl = (res.startsWith("http://") || res.startsWith("https://"));
        if (!isUrl) {
            if (!res.endsWith("/")) {
                res = res + "/";
            }
        }
        if (surface != null) {
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
        }
        H264Surface h264 = new H264Surface(AppGlobals.get(), VideoRenderEngine.handler);
        surface = h264;
        h264.setLooping(this.looping);

        int ret = h264.init(res, frame, isUrl, listener2);
        if (ret < 0) {
            Log.e("GiftRenderH264", "h264BaseSurface.init error " + ret + "   " + res);
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
            // The failure goes through listener2 as playState -1, so ret -3 gives
            // onFailed("GiftRenderH264_onVideoStateChanged_-1_-3"). The posted cleanup then finds
            // surface already null and does nothing.
            listener2.onStateChanged(null, -1, ret);
            return false;
        }
        addToTargets();
        return true;
    }

    private H264BaseSurface.StateListener listener2 = new H264BaseSurface.StateListener() {
        @Override
        public void onFirstFrame() {
            // Only logged; the callback's onFirstFrame comes from addToTargets instead.
            AppLogger.log("GiftRenderH264", "onFirstFrame");
        }

        @Override
        public void onStateChanged(final H264BaseSurface baseSurface, final int playState, final int reason) {
            if (playState != 0) {
                Log.e("GiftRenderH264", "gift show error=" + reason);
                if (listener != null) {
                    listener.onFailed("GiftRenderH264_onVideoStateChanged_" + playState + "_" + reason);
                }
            } else {
                if (listener != null) {
                    listener.onShown();
                }
            }
            // The listener calls above run on whichever thread reports the state; only the release
            // goes to the engine queue.
            VideoRenderEngine.INSTANCE.postTask(() -> clearSurface(baseSurface));
        }

        // Returns Unit so it can serve as the body of the Kotlin lambda handed to postTask.
        private Unit clearSurface(final H264BaseSurface baseSurface) {
            if (surface != null && surface == baseSurface)//假如释放了baseSurface，不去销毁新的动画
            {
                VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
                surface = null;
            }
            return Unit.INSTANCE;
        }
    };


}
