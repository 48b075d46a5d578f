/*
 * Plays PNG-list gifts on a PngListSurface. start replaces any previous surface and passes in one
 * reused state listener. Every state report, and an init failure too, goes to postStateChange,
 * which posts onShown or onFailed to the main handler. It then schedules release of the reporting
 * surface on the engine queue.
 */
package gift.render;

import android.util.Log;

import kotlin.Unit;
import app.render.VideoRenderEngine;
import com.bribenor.PngListBaseSurface;
import com.bribenor.PngListSurface;

public class GiftRenderPngList extends GiftRenderBase {

    /**
     * Created on the first start and reused afterwards, so every surface reports through the same
     * listener.
     */
    private PngListBaseSurface.StateListener listener3 = null;

    GiftRenderPngList() {
    }

    @Override
    public boolean start(String res, int frame, int defaultFrame, String state, boolean loop) {
        if (listener3 == null) {
            listener3 = new PngListBaseSurface.StateListener() {
                @Override
                public void onStateChanged(PngListBaseSurface baseSurface, int playState, int reason) {
                    postStateChange(baseSurface, playState, reason);
                }
            };
        }
        if (surface != null) {
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
        }
        // res is passed to init unchanged; no trailing slash is added here.
        com.bribenor.PngListSurface piPngList = new com.bribenor.PngListSurface();
        surface = piPngList;
        int ret = piPngList.init(res, frame, listener3);
        if (ret < 0) {
            Log.e("GiftRenderPngList", "pngListBaseSurface.init error " + ret + "   " + res);
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
            // Init failure also goes through postStateChange; its surface is already released
            // above, so the scheduled release leaves the current one alone.
            postStateChange(piPngList, -1, ret);
            return false;
        } else {
            addToTargets();
        }
        return true;
    }


    /**
     * Releases whatever surface is current, so callers must check identity first, as the posted
     * task in postStateChange does.
     */
    private Unit releaseSurface() {
        if (surface != null) {
            VideoRenderEngine.INSTANCE.getEngineQueue().releaseBaseSurface(surface);
            surface = null;
        }
        return Unit.INSTANCE;
    }


    /**
     * playState 0 means shown and any other value means failure. For example, playState -1 with
     * reason -2 gives "GiftRenderPngList_onMountsPicturesStateChanged_-1_-2".
     */
    private void postStateChange(final PngListBaseSurface reporting, final int playState, final int reason) {
        if (playState != 0) {
            // Both outcomes are posted to the main handler, so listener is read when the task
            // runs.
            VideoRenderEngine.INSTANCE.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailed("GiftRenderPngList_onMountsPicturesStateChanged_" + playState + "_" + reason);
                    }
                }
            });
        } else {
            VideoRenderEngine.INSTANCE.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onShown();
                    }
                }
            });
        }
        // Releases the reporting surface only while it is still current; a surface started in
        // between is left alone.
        VideoRenderEngine.INSTANCE.postTask(() -> {
            if (surface == reporting) {
                releaseSurface();
            }
            // The Unit return lets the lambda serve as the Kotlin function that postTask takes.
            return Unit.INSTANCE;
        });
    }
}
