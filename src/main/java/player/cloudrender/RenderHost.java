/*
 * Controls a render item: render info, start and stop, surface and size, visibility, audio volume
 * reporting and stats. CloudPlayerRender2 implements it around a cloud stream player.
 */
package player.cloudrender;

import android.graphics.SurfaceTexture;

import com.bralefen.video_render.RenderItemInfo;

import o6.RenderTarget;

public interface RenderHost {
    void setRenderInfo(RenderItemInfo info);

    void start(int delayMillis);
    void stop(int mode);

    void setVisible(boolean visible);

    void setSize(int width, int height);

    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    void setSurface(SurfaceTexture surface, int width, int height);

    void destroy();

    void setAudioVolumeEnabled(boolean enabled);

    RenderTarget getStats();
}
