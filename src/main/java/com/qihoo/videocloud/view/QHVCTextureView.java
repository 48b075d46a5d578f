/*
 * A TextureView that gives its SurfaceTexture to a player and fits the video into the view with a
 * transform matrix. The surface callbacks store the texture in DisplayCtrl, and setSurface passes
 * it to the player only between onPlay and onStop; render_proc message 1 lets the caller ask for
 * it again. updateTransform runs again whenever the ratio, display mode, rotation, offset or view
 * size changes, and it reads rotation and render mode from the player when one is set.
 */
package com.qihoo.videocloud.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;

public class QHVCTextureView extends TextureView implements TextureView.SurfaceTextureListener, ILiveCloudDisplay {
    private static final String TAG = "TexturePlayView";

    /**
     * Holds the current SurfaceTexture so it can be resent on query or resume after the callback
     * that supplied it has returned.
     */
    class DisplayCtrl {
        private SurfaceTexture m_surfaceTexture = null;

        public DisplayCtrl() {
        }

        public SurfaceTexture getSurfaceTexture() {
            return m_surfaceTexture;
        }

        public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            m_surfaceTexture = surfaceTexture;
        }
    }

    /**
     * Gates setSurface: while false, textures are kept but not forwarded to the player.
     */
    private boolean m_is_play = false;
    private DisplayCtrl m_dis_ctrl = null;
    /**
     * Stored and logged only; no method here reads it for rendering.
     */
    private long handle = 0;
    /**
     * Width-to-height ratio of the video; 0 means unknown and makes updateTransform do nothing.
     */
    private float mVideoRatio = 0;
    /**
     * Here -1 means not chosen yet; updateTransform then takes it from the player, or 0 without
     * one. Mode 0 fits the video inside the view, mode 1 fills the view and crops, and any other
     * value keeps the full view size.
     */
    private int mVideoRendMode = -1;
    private boolean mOnlyMatchVideoSize = false;
    /**
     * An offset of 0 on an axis means centre on that axis, so a video cannot be pinned to exactly
     * 0.
     */
    private int mTranslateX = 0;
    private int mTranslateY = 0;
    private float mRotateZ = 0;

    /**
     * The degree value goes to the player's user rotation, not to mRotateZ.
     */
    public enum RotateDegree {
        ROTATION_0(0),
        ROTATION_90(90),
        ROTATION_180(180),
        ROTATION_270(270);

        private int value;

        RotateDegree(int value) {
            this.value = value;
        }
    }

    public QHVCTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public QHVCTextureView(Context context) {
        super(context);

        initialize();
    }

    private void initialize() {
        m_dis_ctrl = new DisplayCtrl();
        setSurfaceTextureListener(this);
    }

    /**
     * The transform is refreshed only for a non-null texture, since a null texture means the
     * surface is being detached.
     */
    private void setSurface(String func_name, SurfaceTexture surfaceTexture) {
        PlayerLogger.i(TAG, "setSurface texture=" + surfaceTexture + " m_is_play=" + m_is_play + " handle=" + handle);

        if (m_is_play) {
            if (mLiveCloudPlayer != null) {
                mLiveCloudPlayer.setSurface(func_name, surfaceTexture);
            }
            if (surfaceTexture != null) {
                updateTransform();
            }
        }
    }

    public void setVideoRatio(float ratio) {
        mVideoRatio = ratio;
        PlayerLogger.d(TAG, "TextureView setVideoRatio renderMode: " + mVideoRendMode + " videoRatio: " + mVideoRatio);
        updateTransform();
    }

    public void setVideoRatio(float ratio, boolean onlyMatchVideoSize) {
        mVideoRatio = ratio;
        mOnlyMatchVideoSize = onlyMatchVideoSize;
        PlayerLogger.d(TAG, "TextureView setVideoRatio renderMode: " + mVideoRendMode + " videoRatio: " + mVideoRatio + " onlyMatchVideoSize: " + mOnlyMatchVideoSize);
        updateTransform();
    }

    /**
     * Example with no rotation, view 1080x1920 and ratio 16/9: mode 0 gives a 1080x608 rectangle
     * centred at y 656, and mode 1 gives 3413x1920 centred at x -1166.5, which crops the sides.
     */
    private void updateTransform() {
        if (mVideoRatio == 0) {
            return;
        }

        if (mVideoRendMode == -1) {
            if (mLiveCloudPlayer != null)
                mVideoRendMode = mLiveCloudPlayer.getRenderMode();
            else
                mVideoRendMode = 0;
        }

        double videoRatio = mVideoRatio;
        float stream_rotate = 0;
        float user_rotate = 0;
        if (mLiveCloudPlayer != null) {
            stream_rotate = mLiveCloudPlayer.getPropertyRotate();
            user_rotate = mLiveCloudPlayer.getUserRotate();
        }

        int view_width = getWidth();
        int view_height = getHeight();

        //处理宽高和旋转角度
        final float combineRotate = user_rotate + mRotateZ;
        // A stream rotated 90 or 270 degrees has its ratio inverted. The view sides are swapped
        // whenever the total turn is a quarter turn, so sizes are computed in the video's own
        // orientation. Only exact multiples of 90 are matched; an angle such as 45 swaps nothing.
        if (stream_rotate == 90 || stream_rotate == 270) {
            videoRatio = 1.0 / mVideoRatio;
            if (combineRotate == 0 || combineRotate == 180) {
                view_width = getHeight();
                view_height = getWidth();
            }
        } else if (combineRotate == 90 || combineRotate == 270) {
            view_width = getHeight();
            view_height = getWidth();
        }

        // Mode 0 shrinks the longer side so the whole frame fits; the +0.5 rounds to the nearest
        // pixel.
        if (mVideoRendMode == 0) {
            if (view_width <= view_height * videoRatio) {
                view_height = (int) ((double) view_width / videoRatio + 0.5);
            } else {
                view_width = (int) ((double) view_height * videoRatio + 0.5);
            }
        } else if (mVideoRendMode == 1) {
            // With onlyMatchVideoSize set, landscape video (ratio above 1) widens and other video
            // grows taller, whatever the view's shape.
            if (mOnlyMatchVideoSize) {
                PlayerLogger.d(TAG, "TextureView RENDER_MODE_OUT OnlyMatchVideoSize==true");
                if (videoRatio > 1.0) {
                    view_width = (int) ((double) view_height * videoRatio + 0.5);
                } else {
                    view_height = (int) ((double) view_width / videoRatio + 0.5);
                }
            } else {
                // Mode 1 enlarges the shorter side so the frame covers the view, then the overflow
                // is cropped by the centring offset.
                if (view_width >= view_height * videoRatio) {
                    view_height = (int) ((double) view_width / videoRatio + 0.5);
                } else {
                    view_width = (int) ((double) view_height * videoRatio + 0.5);
                }
            }
        }

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        RectF rectto = new RectF(0, 0, view_width, view_height);
        float x = mTranslateX;
        float y = mTranslateY;
        // Negative centring offsets are expected in fill mode, where the target is larger than the
        // view.
        if (x == 0) {
            x = (rect.width() - rectto.width()) / 2;
        }
        if (y == 0) {
            y = (rect.height() - rectto.height()) / 2;
        }
        rectto.offset(x, y);

        PlayerLogger.d(TAG, "TextureView updateTransform  left " + rectto.left + " top " + rectto.top + " right " + rectto.right + " bottom " + rectto.bottom);
        try {
            Matrix matrix = new Matrix();
            Matrix last = getMatrix();
            if (last != null) {
                matrix.set(last);
            }
            // Maps the full view onto the computed rectangle, then turns the result about the view
            // centre by stream plus user plus Z rotation.
            matrix.setRectToRect(rect, rectto, Matrix.ScaleToFit.FILL);
            matrix.postRotate(stream_rotate + combineRotate, rect.centerX(), rect.centerY());
            setTransform(matrix);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onStop() {
        m_is_play = false;
        PlayerLogger.i(TAG, "on_stop");
    }

    public void onPlay() {
        m_is_play = true;
        PlayerLogger.i(TAG, "on_play");
    }

    @Override
    public void setHandle(long handle) {
        PlayerLogger.i(TAG, "setPlayerId handle=" + handle);
        this.handle = handle;
    }

    @Override
    public void startRender() {
        PlayerLogger.d(TAG, "startRender");
    }

    @Override
    public void stopRender() {
        PlayerLogger.d(TAG, "stopRender");
    }

    /**
     * Message 1 resends the stored texture if there is one. Message 2 carries the size packed into
     * extraInfo, width in bits 16-31 and height in bits 0-15; 0x07800438 gives 1920x1080. The size
     * is only logged.
     */
    public void render_proc(long msg, long extraInfo) {
        if (msg == 1L) {
            PlayerLogger.d(TAG, "suface DEVICE_RENDER_QUERY_SURFACE");

            SurfaceTexture surfaceTexture = m_dis_ctrl.getSurfaceTexture();
            if (surfaceTexture != null)
                setSurface("query", surfaceTexture);
        } else if (msg == 2L) {
            int width = (int) ((extraInfo >> 16) & 0xffff);
            int height = (int) (extraInfo & 0xffff);

            PlayerLogger.d(TAG, "suface change " + extraInfo + " width " + width + " height " + height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        PlayerLogger.d(TAG, "onSurfaceTextureAvailable width=" + width + " height=" + height);
        m_dis_ctrl.setSurfaceTexture(surfaceTexture);
        setSurface("new", m_dis_ctrl.getSurfaceTexture());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /**
     * Returning true tells TextureView to release the texture itself; the stored copy is cleared
     * first and null is sent to the player.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        PlayerLogger.d(TAG, "onSurfaceTextureDestroyed");
        m_dis_ctrl.setSurfaceTexture(null);
        setSurface("destroy", m_dis_ctrl.getSurfaceTexture());
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        PlayerLogger.d(TAG, "TextureView onSizeChanged  width " + w + " height " + h);
        updateTransform();
    }

    /**
     * TextureView rejects background drawables on newer API levels, so this override only logs and
     * never calls super.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        PlayerLogger.w(TAG, "android api level = " + Build.VERSION.SDK_INT + ", param background = " + background);
    }

    /**
     * Optional for most calls, which check for null, but setRotate(RotateDegree) dereferences it
     * directly and needs setPlayer first.
     */
    private IQHVCPlayerAdvanced mLiveCloudPlayer;

    public void setPlayer(IQHVCPlayerAdvanced player) {
        PlayerLogger.i(TAG, "setPlayer");
        mLiveCloudPlayer = player;
    }

    /**
     * Detaches the player from the surface but keeps the stored texture, so resumeSurface can
     * attach it again.
     */
    public void pauseSurface() {
        PlayerLogger.i(TAG, "pauseSurface");
        setSurface("pause", null);
    }

    public void resumeSurface() {
        PlayerLogger.i(TAG, "resumeSurface");
        setSurface("resume", m_dis_ctrl.getSurfaceTexture());
    }

    public void setDisplayMode(int renderMode) {
        PlayerLogger.i(TAG, "setDisplayMode mode : " + renderMode);
        mVideoRendMode = renderMode;
        updateTransform();
    }

    public void setRotate(RotateDegree degree) {
        mLiveCloudPlayer.setUserRotate(degree.value);
        updateTransform();
    }

    /**
     * Values are offsets in view pixels for the fitted rectangle's top-left corner.
     */
    public void setTranslate(int x, int y) {
        PlayerLogger.i(TAG, "setTranslate x : " + x + " y : " + y);
        mTranslateX = x;
        mTranslateY = y;
        updateTransform();
    }

    /**
     * Adds to the player's user rotation in updateTransform and is not sent to the player.
     */
    public void setRotate(float angleZ) {
        PlayerLogger.i(TAG, " angleZ : " + angleZ);
        mRotateZ = angleZ;
        updateTransform();
    }
}
