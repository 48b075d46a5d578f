/*
 * Plays video gifts through a VideoSurfaceRender. start replaces any previous surface and starts
 * the new one with listener4. listener4 maps the start report to onShown or onFailed, then
 * schedules release of the reporting surface if it is still current. setLooping is not overridden,
 * so it does nothing here.
 */
package gift.render;

import android.util.Log;

import kotlin.Unit;
import app.render.VideoRenderEngine;
import com.bribenor.VideoSurfaceRender;
import app.log.AppLogger;

public class GiftRenderVideo extends GiftRenderBase {

    GiftRenderVideo() {
    }

    @Override
    public boolean start(String res, int frame, int defaultFrame, String state, boolean loop) {
        // There is no URL check here: "gifts/rose" becomes "gifts/rose/", and any other string
        // without a trailing slash gains one too.
        if (!res.endsWith("/")) {
            res = res + "/";
        }
        if (surface != null) {
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
        }
        com.bribenor.VideoSurfaceRender videoSurfaceRender = new VideoSurfaceRender();
        surface = videoSurfaceRender;
        int ret = videoSurfaceRender.startVideo(res, frame, listener4);
        if (ret < 0) {
            Log.e("GiftRenderVideo", "videoBaseSurface.init error " + ret + "   " + res);
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
            // The failure reuses listener4 with playState -1, so onFailed gets
            // "GiftRenderVideo_onVideoStateChanged_-1_<ret>". The posted cleanup sees surface null
            // and does nothing.
            listener4.onStart(null, -1, ret);
            return false;
        }
        addToTargets();
        return true;
    }

    private VideoSurfaceRender.VideoListener listener4 = new VideoSurfaceRender.VideoListener() {
        @Override
        public void onComplete() {
            // Completion is only logged; no callback is raised.
            AppLogger.log("GiftRenderVideo", "onFirstFrame");
        }

        @Override
        public void onStart(final VideoSurfaceRender baseSurface, final int playState, final int reason) {
            if (playState != 0) {
                Log.e("GiftRenderVideo", "gift show error=" + reason);
                if (listener != null) {
                    listener.onFailed("GiftRenderVideo_onVideoStateChanged_" + playState + "_" + reason);
                }
            } else {
                if (listener != null) {
                    listener.onShown();
                }
            }
            VideoRenderEngine.INSTANCE.postTask(() -> clearSurface(baseSurface));
        }

        // Returns Unit so it can be the body of the Kotlin lambda that postTask runs.
        private Unit clearSurface(final VideoSurfaceRender baseSurface) {
            if (surface != null && surface == baseSurface)//假如释放了baseSurface，不去销毁新的动画
            {
                VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
                surface = null;
            }
            return Unit.INSTANCE;
        }
    };


}
