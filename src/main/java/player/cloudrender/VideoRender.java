/*
 * Declares a video renderer that takes a surface texture or a sized surface, render info,
 * visibility and start calls, and reports video width, height and stats.
 */
package player.cloudrender;

import android.graphics.SurfaceTexture;

import com.bralefen.video_render.RenderItemInfo;

import o6.RenderTarget;

public interface VideoRender {
    void setSurfaceTexture(SurfaceTexture texture);

    void start(int flag);

    void setRenderInfo(RenderItemInfo info);

    void setSurface(SurfaceTexture st, int width, int height);

    int getVideoHeight();

    int getVideoWidth();

    void setVisible(boolean visible);

    void setSize(int width, int height);

    RenderTarget getStats();
}
