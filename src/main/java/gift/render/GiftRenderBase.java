/*
 * Base for gift animation renderers. A subclass builds a TextureSurface in start, then
 * addToTargets registers it with each bound destination and fires the attach and first-frame
 * callbacks. bind has to come first, because addToTargets reads the stored destinations and
 * listener. Surfaces are handed back through the engine queue and the field is cleared.
 */
package gift.render;

import app.render.VideoRenderEngine;
import com.bribenor.BaseRender;
import app.log.AppLogger;

import java.util.List;

public abstract class GiftRenderBase {

    /**
     * Null before start, after a failed init, and after release.
     */
    com.bribenor.TextureSurface surface;
    GiftRenderCallback listener;
    List<DestSurfaceInfo> destinations;

    GiftRenderBase() {
    }

    public static class DestSurfaceInfo {
        com.bribenor.BaseSurface destSurface;
        BaseRender.DisplayMode displayMode;
        int viewPortX;
        int viewPortY;
        int viewPortWidth;
        int viewPortHeight;

        @Override
        public String toString() {
            return "DestSurfaceInfo{" +
                    "destSurface=" + destSurface +
                    ", displayMode=" + displayMode +
                    ", viewPortX=" + viewPortX +
                    ", viewPortY=" + viewPortY +
                    ", viewPortWidth=" + viewPortWidth +
                    ", viewPortHeight=" + viewPortHeight +
                    '}';
        }
    }

    /**
     * Needs surface to be non-null, and subclasses call it only right after assigning one. With
     * null destinations it returns with no callbacks at all. Null or surface-less entries are
     * skipped. A null result from addBaseRenderDefault stops the loop and leaves later
     * destinations unattached, yet onAttached still fires.
     */
    void addToTargets() {
        if (destinations == null) {
            return;
        }
        for (DestSurfaceInfo dest : destinations) {
            if (dest == null || dest.destSurface == null) {
                continue;
            }
            if (VideoRenderEngine.INSTANCE.getEngineQueue().addBaseRenderDefault(this.surface, dest.destSurface, true) == null) {
                break;
            }
            AppLogger.log("GiftRenderBase", "addToTarget dest=" + dest + "  this=" + this.toString());
            this.surface.setViewport(dest.destSurface, dest.displayMode, dest.viewPortX, dest.viewPortY, dest.viewPortWidth, dest.viewPortHeight);
        }
        if (listener != null) {
            listener.onAttached();
        }
        // Posted to the main handler, so it runs after this method returns and reads listener at
        // that time.
        VideoRenderEngine.INSTANCE.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFirstFrame();
            }
        });

    }

    // Starts rendering the given resource; returns false if the surface could not be initialised.
    abstract public boolean start(String res, int frame, int defaultFrame, String state, boolean loop);


    public com.bribenor.TextureSurface getSurface() {
        return surface;
    }

    /**
     * @param listener     ：帧回调
     * @param destinations ：需要关联的渲染器
     */
    public void bind(GiftRenderCallback listener, List<DestSurfaceInfo> destinations) {
        this.listener = listener;
        this.destinations = destinations;
    }

    /**
     * 外界手动释放；
     */
    public void release() {
        AppLogger.logWithStack("GIFT", "release",new Exception("log"));
        if (surface != null) {
            // Calls the overridable setLooping before handing the surface to the engine queue. A
            // second release does nothing because surface is already null.
            setLooping(true);
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
        }
    }

    public void setLooping(boolean isLooping) {
    }


}
