/*
 * Draws video frames from an internal SurfaceTexture onto a caller-supplied output SurfaceTexture,
 * and optionally onto a second record surface, all on one dedicated GL thread. init starts
 * GLThread. Once setSurface supplies an output, the thread creates the EGL window surface, an
 * external OES texture and the SurfaceTexture wrapping it, which it hands to
 * SurfaceTextureListener as the frame sink. Each frame arrival calls onFrameAvailable on a
 * HandlerThread and wakes the render loop, which latches the frame and draws it through the colour
 * shader or listener shaders, optional quality filters and undistortion, then subtitles and
 * read-back callbacks. Cross-thread flags are guarded by the GLThreadManager monitor.
 */
package com.qihoo.livecloud.view.elgcore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import com.qihoo.livecloud.undistort.UnDistortJni;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.effectshader.QHVCBaseShader;
import com.qihoo.livecloud.view.elgcore.effectshader.QHVCEditQualityDrawer;
import com.qihoo.livecloud.view.elgcore.effectshader.QHVCEditQualityEffect;
import com.qihoo.videocloud.IQHVCPlayerAdvanced;
import com.qihoo.videocloud.subtitle.QHVCSubtitleManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered as the frame-available listener of the inner SurfaceTexture, so every decoded frame
 * turns into a render request on the GL thread.
 */
public class SurfaceTextureEGLSurface implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "SurfaceSwap";

    /**
     * Monitor shared by caller threads and the GL thread: it guards surface handles, render and
     * exit flags, listeners and mDelayRefreshCnt, and its wait/notifyAll drives the render loop's
     * sleep and wake-up.
     */
    private final GLThreadManager mGLThreadManager = new GLThreadManager();
    private GLThread mGLThread;
    private SurfaceTextureListener mListener;
    private int mVideoWidth, mVideoHeight;
    /**
     * Written at the end of every drawOneFrame, so a size change is seen by every size check in
     * the same frame before both pairs are equal again.
     */
    private int mLastVideoWidth, mLastVideoHeight; //第一次创建fbo 后续视频宽高变化就要先unbind fbo
    private IQHVCPlayerAdvanced.DataCallBackListener mDataCallBackListener;
    private int mExpectWidth; //期望回调视频宽
    private int mExpectHeight; //期望回调的视频高
    private int mExpectType; //要回调的视频格式

    /**
     * Read by drawOneFrame on every frame; undistortion runs only while this is true and the video
     * width and height are both positive.
     */
    private boolean mEnableDistort = false;
    /**
     * A change of type makes the next drawn frame destroy and recreate the native undistort
     * instance.
     */
    private int mDistortType = 0;
    /**
     * Each key/value pair is passed to the native instance before every undistorted frame.
     */
    private Map<Integer, Integer> mDistortParam;

    private QHVCSubtitleManager mSubtitleManager;

    /**
     * Frames still to be skipped after a decoder flush; set to 3 by notifyMediaCodecFlush and
     * counted down in drawEglSurface, never below 0.
     */
    private int mDelayRefreshCnt = 0;

    public void enableUndistort(boolean enable) {
        mEnableDistort = enable;
    }

    public GLThreadManager getGLThreadManager() {
        return mGLThreadManager;
    }

    /**
     * Returns -1 with no side effects when already initialised or when listener is null, else 0
     * after starting the GL thread; the thread builds its EGL context at once but cannot draw
     * until setSurface supplies an output.
     */
    public int init(SurfaceTextureListener listener, SurfaceTextureRenderListener renderListener) {
        PlayerLogger.d(TAG, "SurfaceTextureEGLSurface init");
        if (mGLThread != null || listener == null) {
            return -1;
        }
        mListener = listener;
        mGLThread = new GLThread();
        mGLThread.setRenderListener(renderListener);
        mGLThread.start();
        return 0;
    }

    public boolean isFirstFrameAvailable() {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            return glThread.isFirstFrameAvailable();
        }
        return false;
    }

    /**
     * With the count at 3, the next three latched frames bring it to 2, 1 and 0, so two frames are
     * latched but not drawn and the third is drawn.
     */
    public void notifyMediaCodecFlush() {
        synchronized (mGLThreadManager) {
            mDelayRefreshCnt = 3;
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            glThread.requestRender();
        }
    }

    /**
     * Blocks until the GL thread has left its loop and released its EGL and GL resources;
     * afterwards every delegating setter is a no-op until init is called again.
     */
    public void release() {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            glThread.release();
            mGLThread = null;
        }
        mListener = null;
    }

    public void setFilterValues(float brightness, float contrast, float saturation) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            glThread.setFilterValues(brightness, contrast, saturation);
        }
    }

    /**
     * Only stored here; drawEglSurfaceFrame reads these on the GL thread for each drawn frame, and
     * a zero width or height means the video size is used.
     */
    public void setOnDataCallBackListener(IQHVCPlayerAdvanced.DataCallBackListener listener, int expectWidth, int expectHeight, int expectType, int expectFps) {
        mDataCallBackListener = listener;
        mExpectWidth = expectWidth;
        mExpectHeight = expectHeight;
        mExpectType = expectType;
    }

    public void setQualityFilters(ConcurrentHashMap<Integer, QHVCEditQualityEffect> qualityFilters) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            glThread.setQualityFilters(qualityFilters);
        }
    }

    /**
     * Returns -1 when not initialised; otherwise the GL thread creates a window surface for it on
     * its next wake and draws each frame there as well.
     */
    public int setRecordSurface(SurfaceTexture surfaceTexture) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            return glThread.setRecordSurface(surfaceTexture);
        }
        return -1;
    }

    /**
     * The GL thread draws subtitles after each frame and frees their GL state when it exits.
     */
    public int setSubtitleManager(QHVCSubtitleManager manager) {
        mSubtitleManager = manager;
        return 0;
    }

    /**
     * Returns -1 when not initialised; passing null makes the loop destroy the EGL window surface
     * and stop drawing.
     */
    public int setSurface(SurfaceTexture surfaceTexture) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            return glThread.setSurface(surfaceTexture);
        }
        return -1;
    }

    /**
     * A width or height of zero or less makes drawing use the whole EGL surface instead.
     */
    public void setSurfaceViewport(int surfaceX, int surfaceY, int surfaceWidth, int surfaceHeight) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            glThread.setSurfaceViewport(surfaceX, surfaceY, surfaceWidth, surfaceHeight);
        }
    }

    public void setUndistorType(int type, Map<Integer, Integer> distortParam) {
        mDistortType = type;
        mDistortParam = distortParam;
    }

    /**
     * Gives the off-screen buffer size for undistortion and filters and the aspect ratio for
     * raw-frame callbacks; drawOneFrame treats zero as unknown.
     */
    public void setVideoWxH(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    /**
     * Only one request is pending at a time: a second call before the next drawn frame replaces
     * the first listener.
     */
    public void snapshot(SurfaceTextureSnapshotListener listener) {
        GLThread glThread = mGLThread;
        if (glThread != null) {
            glThread.snapshot(listener);
        }
    }

    /**
     * The private constructor keeps creation inside the outer class; the single instance serves as
     * both lock and condition for the GL thread.
     */
    public class GLThreadManager {
        private GLThreadManager() {
        }

        /**
         * Called from GLThread.run's finally block; notifyAll wakes a release() caller waiting for
         * mExited.
         */
        synchronized void threadExiting(GLThread glThread) {
            glThread.mExited = true;
            notifyAll();
        }
    }

    /**
     * onSurfaceTextureCreated hands out the inner SurfaceTexture that frames must be rendered
     * into; onSurfaceTextureDestroyed comes just before it is released.
     */
    public interface SurfaceTextureListener {
        void onFirstFrameAvailable();

        void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

        void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture);
    }

    /**
     * onSuccess and conversion errors arrive on a worker thread, but an empty-viewport error
     * arrives on the GL thread.
     */
    public interface SurfaceTextureSnapshotListener {
        void onError(int errorCode, String errorMsg);
        void onSuccess(Bitmap bitmap);
    }

    /**
     * Lets a caller replace either shader stage: a positive id from onCreateShader switches that
     * stage to custom mode, and onDraw then does all attribute, uniform and draw work. All calls
     * are made on the GL thread under the GLThreadManager lock.
     */
    public interface SurfaceTextureRenderListener {
        String VERTEX_ATTRIBUTE_POSITION      = "aPosition";
        String VERTEX_ATTRIBUTE_TEXTURE_COORD = "aTextureCoord";
        String VERTEX_UNIFORM_TEXTURE_MATRIX  = "uTextureMatrix";
        String VERTEX_VARYING_TEXTURE_COORD   = "vTextureCoord";

        /**
         * Passes positions through unchanged and multiplies each texture coordinate by the
         * SurfaceTexture transform matrix.
         */
        String VERTEX_DEFAULT_SHADER =
                "uniform mat4 uTextureMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "    gl_Position = aPosition;\n"
                        + "    vTextureCoord = (uTextureMatrix * aTextureCoord).xy;\n"
                        + "}";


        String FRAGMENT_UNIFORM_TEXTURE  = "sTexture";
        /**
         * Samples the external OES texture with no colour change.
         */
        String FRAGMENT_DEFAULT_SHADER =
                "#extension GL_OES_EGL_image_external : require\n"
                        + "precision mediump float;\n"
                        + "uniform samplerExternalOES " + FRAGMENT_UNIFORM_TEXTURE      + ";\n"
                        + "varying vec2 " + VERTEX_VARYING_TEXTURE_COORD                + ";\n"
                        + "void main() {\n"
                        + "    gl_FragColor = texture2D(" + FRAGMENT_UNIFORM_TEXTURE + ", " + VERTEX_VARYING_TEXTURE_COORD + ");\n"
                        + "}";

        void onCreateProgram(int program);

        int onCreateShader(int type);

        void onDeleteProgram(int program);

        void onDeleteShader(int shader);

        /**
         * texUnit is GL_TEXTURE0 and texTarget GL_TEXTURE_EXTERNAL_OES; the two buffers hold a
         * four-vertex triangle strip.
         */
        void onDraw(int program, FloatBuffer vertexs, FloatBuffer texCoords, float[] textureMatrix, int texUnit, int texTarget, int texId);
    }

    /**
     * Owns the EGL context and every GL object; all GL calls happen on this thread, while public
     * setters run on caller threads and reach it through GLThreadManager.
     */
    private class GLThread extends Thread {
        private static final int RENDER_VERTEX_SHADER   = 0;
        private static final int RENDER_FRAGMENT_SHADER = RENDER_VERTEX_SHADER + 1;

        /**
         * An entry is true when that stage came from the render listener instead of the built-in
         * source.
         */
        private boolean[] mRenderFlags = new boolean[]{false, false};

        private SurfaceTexture mReadSurfaceTexture; // inner surfaceTexture
        private SurfaceTexture mWriteSurfaceTexture; // outer surfaceTexture
        private SurfaceTexture mRecordSurfaceTexture;
        /**
         * Filled by getTransformMatrix after each updateTexImage and reused by the record surface,
         * snapshots and raw-frame output of the same frame.
         */
        private float[] mTextureMatrix = new float[16];
        private Object mEglSurface;
        private Object mEglRecordSurface;
        private EglCoreProxy mEglCoreProxy;
        private SurfaceTextureRenderListener mRenderListener;
        private SurfaceTextureSnapshotListener mSnapshotListener;
        /**
         * Set when the output SurfaceTexture is replaced or the viewport changes; the loop then
         * rebuilds the EGL surface and runs initGLResource again.
         */
        private boolean mNeedRecreateEglSurface = false;
        private boolean mShouldExit;
        /**
         * True before run starts and again after it ends, so release() on a thread that never ran
         * does not wait.
         */
        private boolean mExited;
        /**
         * Set by requestRender; cleared by the loop when it takes a frame, and by initGLResource.
         */
        private boolean mRequestRender;
        private boolean mFirstFrameAvailable = false;
        private long mDrawFrameCount = 0;
        private int mProgram;
        private int[] mTextures;
        private FloatBuffer mVertexs;
        private FloatBuffer mTexCoords;
        /**
         * Viewport inside the output surface; a non-positive size means the full surface.
         */
        private int mWriteSurfaceX, mWriteSurfaceY, mWriteSurfaceWidth, mWriteSurfaceHeight;
        /**
         * These defaults leave colour unchanged in the built-in shader: adding 0, scaling around
         * 0.5 by 1 and mixing with grey by 1 all return the input.
         */
        private float mBrightnessValue = 0.0f;
        private float mContrastValue = 1.0f;
        private float mSaturationValue = 1.0f;

        private QHVCBaseShader mBaseShader;
        /**
         * Off-screen target at video size that holds the frame before native undistortion.
         */
        private RenderBuffer mRenderBuffer;
        /**
         * Native undistort instance; 0 means none was created or creation failed.
         */
        private long mDistortHandle = 0;
        /**
         * The two filter buffers act as ping-pong targets so each quality effect reads the
         * previous effect's output.
         */
        private RenderBuffer mFilterFrameBuffer;
        private RenderBuffer mFilterFrameBuffer2;
        /**
         * -1 matches no type, so the first undistorted frame always creates an instance.
         */
        private int mLastDistortType = -1;

        private ConcurrentHashMap<Integer, QHVCEditQualityEffect> qualityFilters;

        /**
         * Delivers onFrameAvailable callbacks off the GL thread, which may be blocked in wait.
         */
        private HandlerThread mOnFrameAvailableHandlerThread;

        /**
         * The quad is a triangle strip of bottom-right, bottom-left, top-right and top-left in
         * clip space, each mapped to the matching texture corner.
         */
        GLThread() {
            mExited = true;
            // 8 floats of 4 bytes each, in direct native-order memory so GL can read it in place.
            mVertexs = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mVertexs.put(new float[] { 1.0f, -1.0f,
                                      -1.0f, -1.0f,
                                       1.0f,  1.0f,
                                      -1.0f,  1.0f });
            // Rewinds to 0 after the put; otherwise the attribute pointer would start past the
            // data.
            mVertexs.position(0);
            mTexCoords = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTexCoords.put(new float[] { 1.0f, 0.0f,
                                         0.0f, 0.0f,
                                         1.0f, 1.0f,
                                         0.0f, 1.0f });
            mTexCoords.position(0);
        }

        private int clamp(int value, int lowerBound, int upperBound) {
            if(value < lowerBound) value = lowerBound;
            if(value > upperBound) value = upperBound;
            return value;
        }

        /**
         * Returns false and leaves mEglSurface null if there is no EGL core or output
         * SurfaceTexture, or if creation fails; the loop then retries on each wake because
         * mEglSurface stays null. On success the new surface is current and the recreate flag is
         * cleared.
         */
        private boolean createEglSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createEglSurface");
            if(mEglCoreProxy == null) {
                return false;
            }
            if (mWriteSurfaceTexture == null) {
                return false;
            }
            // An existing surface is detached from the context before it is released.
            if(mEglSurface != null) {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createEglSurface recreate");
                mEglCoreProxy.makeNothingCurrent();
                mEglCoreProxy.releaseSurface(mEglSurface);
                mEglSurface = null;
            }
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mEglCoreProxy.createWindowSurface= " + mWriteSurfaceTexture);

            // Creation errors are logged and treated the same as an invalid result.
            try{
                mEglSurface = mEglCoreProxy.createWindowSurface(mWriteSurfaceTexture);
            }catch (Throwable th) {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mEglCoreProxy.createWindowSurface failed " + th.toString());
            }
            if(mEglSurface == null || !mEglCoreProxy.isValid(mEglSurface)) {
                mEglSurface = null;
                return false;
            }
            mEglCoreProxy.makeCurrent(mEglSurface);
            mNeedRecreateEglSurface = false;
            return true;
        }

        /**
         * Unlike createEglSurface it does not make the new surface current; the loop makes it
         * current only while drawing into it.
         */
        private boolean createRecordEglSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createRecordEglSurface");
            if(mEglCoreProxy == null) {
                return false;
            }
            if (mRecordSurfaceTexture == null) {
                return false;
            }
            if(mEglRecordSurface != null) {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createRecordEglSurface recreate");
                mEglCoreProxy.makeNothingCurrent();
                mEglCoreProxy.releaseSurface(mEglRecordSurface);
                mEglRecordSurface = null;
            }
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mEglCoreProxy.createRecordEglSurface= " + mRecordSurfaceTexture);

            try{
                mEglRecordSurface = mEglCoreProxy.createWindowSurface(mRecordSurfaceTexture);
            }catch (Throwable th) {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface createRecordEglSurface mEglCoreProxy.createWindowSurface failed");
            }
            if(mEglRecordSurface == null || !mEglCoreProxy.isValid(mEglRecordSurface)) {
                mEglRecordSurface = null;
                return false;
            }
            return true;
        }

        /**
         * Nothing is current afterwards; the next render makes the window surface current again.
         */
        private void destroyElgRecordSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface destroyElgRecordSurface");
            if (mEglRecordSurface != null) {
                mEglCoreProxy.makeNothingCurrent();
                mEglCoreProxy.releaseSurface(mEglRecordSurface);
                mEglRecordSurface = null;
            }
        }

        /**
         * Called with the lock held from the loop, and from guardedRun's finally before the EGL
         * core is released.
         */
        private void destroyElgSurface() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface destroyElgSurface");
            if (mEglSurface != null) {
                mEglCoreProxy.makeNothingCurrent();
                mEglCoreProxy.releaseSurface(mEglSurface);
                mEglSurface = null;
            }
        }

        /**
         * Draws the frame already latched by drawEglSurface, so no updateTexImage is needed; the
         * whole record surface is the viewport and the timestamp comes from System.nanoTime.
         */
        private void drawEglRecordSurface() {
            if (mProgram > 0) {
                drawOneFrame(0, 0, mEglCoreProxy.getSurfaceWidth(mEglRecordSurface), mEglCoreProxy.getSurfaceHeight(mEglRecordSurface));
                mEglCoreProxy.setPresentationTime(mEglRecordSurface, System.nanoTime());
            }
        }

        /**
         * Latches the newest frame from the inner SurfaceTexture and draws it to the current
         * window surface, then serves snapshot and raw-frame requests by reading those pixels back
         * before the loop swaps buffers.
         */
        private void drawEglSurface() {
            synchronized (mGLThreadManager) {
                if (mWriteSurfaceTexture == null) {
                    return;
                }
            }
            if (mProgram > 0) {
                // Latching comes before the skip check, so skipped frames are still consumed.
                mReadSurfaceTexture.updateTexImage();
                mReadSurfaceTexture.getTransformMatrix(mTextureMatrix);
                synchronized (mGLThreadManager) {
                    // Decrement then clamp: a count of 0 stays 0 and draws, while 3 becomes 2 and
                    // returns.
                    mDelayRefreshCnt--;
                    mDelayRefreshCnt = mDelayRefreshCnt < 0 ? 0 : mDelayRefreshCnt;
                    if (mDelayRefreshCnt != 0) {
                        return;
                    }
                }

                int x = mWriteSurfaceX;
                int y = mWriteSurfaceY;
                int w = mWriteSurfaceWidth;
                int h = mWriteSurfaceHeight;

                // Example: after setSurfaceViewport(0, 0, 0, 0) the frame covers the full EGL
                // surface from origin 0,0.
                if (w <= 0 || h <= 0) {
                    w = mEglCoreProxy.getSurfaceWidth(mEglSurface);
                    h = mEglCoreProxy.getSurfaceHeight(mEglSurface);
                    x = 0;
                    y = 0;
                }
                drawOneFrame(x, y, w, h);

                // Reads back the back buffer drawn just above, so it must run before the swap in
                // guardedRun.
                drawEglSurfaceBitmap(x, y, w, h, mTextureMatrix);

                if (mDataCallBackListener != null) {
                    drawEglSurfaceFrame(x, y, w, h, mTextureMatrix);
                }

                // With the counter starting at 0, this passes on the fourth drawn frame, when the
                // count is 3.
                if (!mFirstFrameAvailable && mDrawFrameCount > 2) {
                    mFirstFrameAvailable = true;
                    PlayerLogger.d(TAG, "SurfaceTextureEGLSurface drawEglSurface width = " + mWriteSurfaceWidth + " height = " + mWriteSurfaceHeight);
                    if (mListener != null) {
                        mListener.onFirstFrameAvailable();
                    }
                }
                mDrawFrameCount ++;
            }
        }

        /**
         * Takes the pending snapshot listener and clears it under the lock, so each request gets
         * one callback. glReadPixels runs here because the GL context is current only on this
         * thread; byte reordering and Bitmap work move to a new thread so rendering is not held
         * up.
         */
        private void drawEglSurfaceBitmap(int x, int y, int w, int h, float[] textureMatrix) {
            SurfaceTextureSnapshotListener listener;
            synchronized (mGLThreadManager) {
                listener = mSnapshotListener;
                mSnapshotListener = null;
            }
            if (listener == null) {
                return;
            }

            PlayerLogger.i(TAG, x + ", y=" + y + ", width=" + w + ", height=" + h);
            // An empty viewport cannot be read back, so the error is reported at once on the GL
            // thread.
            if (w <= 0 || h <= 0) {
                listener.onError(-1, null);
                return;
            }

            long start = System.currentTimeMillis();
            // One int per pixel holds the four RGBA bytes.
            IntBuffer PixelBuffer = IntBuffer.allocate(w * h);
            PixelBuffer.position(0);
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, PixelBuffer);
            PlayerLogger.i(TAG, "snapshot getReadPixels time=" + (System.currentTimeMillis() - start));

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        long start = System.currentTimeMillis();
                        int[] pixels = new int[w * h];
                        PixelBuffer.position(0);
                        PixelBuffer.get(pixels);
                        // Swaps the bytes at bits 0-7 and 16-23 and keeps bits 8-15 and 24-31:
                        // 0x11223344 becomes 0x11443322, turning the read-back byte order into the
                        // packed ARGB ints that Bitmap takes.
                        for (int i = 0; i < pixels.length; i++) {
                            int pix    = pixels[i];
                            int blue   =  (pix >> 16) & 0xff;
                            int red    =   (pix << 16) & 0x00ff0000;
                            int pix1   = (pix & 0xff00ff00) | red | blue;
                            pixels[i]  = pix1;
                        }

                        Bitmap bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

                        // Builds a 3x3 Android Matrix from elements 0, 1, 2, 4, 5, 6, 8, 9 and 10
                        // of the 4x4 texture matrix, copied in that order.
                        float[] values = new float[9];
                        values[0] = textureMatrix[0];
                        values[1] = textureMatrix[1];
                        values[2] = textureMatrix[2];
                        values[3] = textureMatrix[4];
                        values[4] = textureMatrix[5];
                        values[5] = textureMatrix[6];
                        values[6] = textureMatrix[8];
                        values[7] = textureMatrix[9];
                        values[8] = textureMatrix[10];
                        Matrix matrix = new Matrix();
                        matrix.setValues(values);
                        // Applies that matrix, with filtering, to the read-back image.
                        bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);

                        PlayerLogger.i(TAG, "snapshot bitmap=" + bmp + ", time=" + (System.currentTimeMillis() - start));

                        if (bmp != null) {
                            listener.onSuccess(bmp);
                        } else {
                            listener.onError(-1, null);
                        }
                    }catch (Throwable th) {
                        listener.onError(-1, th.getMessage());
                    }
                }
            }).start();
        }

        /*
        * 外录
        * */
        private void drawEglSurfaceFrame(int x, int y, int w, int h, float[] textureMatrix) {
            // Serves the raw-frame callback for each drawn frame, all on the GL thread: it reads
            // back the viewport, reorders bytes as for snapshots, applies the texture matrix,
            // scales to the requested size and hands the bytes to the listener. dataType starts at
            // 2 and changes only in the 64 and fallback cases.
            int dataType = 2;
            PlayerLogger.d(TAG, "drawEglSurfaceFrame x=" + x + ", y=" + y + ", width=" + w + ", height=" + h);

            if (w > 0 && h > 0) {
                IntBuffer PixelBuffer = IntBuffer.allocate(w * h);
                PixelBuffer.position(0);
                // Reads the framebuffer just drawn, before the swap.
                GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, PixelBuffer);

                int[] pixels = new int[w * h];
                PixelBuffer.get(pixels);

                for (int i = 0; i < pixels.length; i++) {
                    int pix = pixels[i];
                    int blue = (pix >> 16) & 0xff;
                    int red = (pix << 16) & 0x00ff0000;
                    int pix1 = (pix & 0xff00ff00) | red | blue;
                    pixels[i] = pix1;
                }

                Bitmap bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

                float[] values = new float[9];
                values[0] = textureMatrix[0];
                values[1] = textureMatrix[1];
                values[2] = textureMatrix[2];
                values[3] = textureMatrix[4];
                values[4] = textureMatrix[5];
                values[5] = textureMatrix[6];
                values[6] = textureMatrix[8];
                values[7] = textureMatrix[9];
                values[8] = textureMatrix[10];
                Matrix matrix = new Matrix();
                matrix.setValues(values);
                Bitmap bmpShaded = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);

                // Fits the expected box to the video aspect ratio. Example: expect 1280x720 with
                // video 640x480 gives videoR 1.333 and expectR 1.778; the box is wider, so
                // realWidth becomes 1.333 * 720 = 960 and realHeight stays 720.
                int realWidth    = mExpectWidth;
                int realHeight   = mExpectHeight;

                // A zero expected width or height falls back to the video size.
                if (mExpectWidth == 0 || mExpectHeight == 0) {
                    realWidth    = mVideoWidth;
                    realHeight   = mVideoHeight;
                }else {
                    double videoR  = (double)mVideoWidth / (double)mVideoHeight;
                    double expectR = (double)mExpectWidth / (double)mExpectHeight;
                    if (expectR > videoR) {
                        realWidth = (int)(videoR * mExpectHeight);
                    }else {
                        realHeight = (int)(mExpectWidth / videoR);
                    }
                }

                Matrix matrixRealImage = new Matrix();
                // Scales the transformed bitmap so its pixel size becomes realWidth by realHeight.
                matrixRealImage.setScale((float)realWidth / (float)(bmpShaded.getWidth()), (float)realHeight / (float)(bmpShaded.getHeight()));
                Bitmap bmpRealImage   = Bitmap.createBitmap(bmpShaded, 0, 0, bmpShaded.getWidth(), bmpShaded.getHeight(), matrixRealImage, true);
                ByteBuffer bmpBuffer  = ByteBuffer.allocate(bmpRealImage.getByteCount());
                bmpBuffer.position(0);
                bmpRealImage.copyPixelsToBuffer(bmpBuffer);

                // copyPixelsToBuffer fills a heap buffer, so its backing array holds the pixel
                // bytes directly. Type 64 gets the interleaved layout from rgbaToYuv, type 2 its
                // planar form, and any other type the unconverted bytes reported as 1024.
                byte[] frameData = bmpBuffer.array();
                if (mExpectType == 64) {
                    frameData = rgbaToYuv(frameData, realWidth, realHeight, false /*ni21*/);
                    dataType = 64;
                }else if (mExpectType == 2) {
                    frameData = rgbaToYuv(frameData, realWidth, realHeight, true /*ni21*/);
                }else {
                    dataType = 1024;
                }
                if (mDataCallBackListener != null) {
                    mDataCallBackListener.OnFrameDataCallBack(dataType, realWidth, realHeight, frameData);
                }

                bmpRealImage.recycle();
            }
        }

        /**
         * For each built-in stage, binds the quad, the texture matrix, the OES texture on unit 0
         * and the colour uniforms. It then either draws the four-vertex strip itself or, if any
         * stage is custom, leaves the whole draw to the render listener. The caller must already
         * have made mProgram current.
         */
        private void drawEglSurfaceWithShader(int texId) {
            if (mProgram <= 0) {
                return;
            }

            if (!mRenderFlags[RENDER_VERTEX_SHADER]) {
                BaseGLRender.vertexAttribPointer(mProgram, SurfaceTextureRenderListener.VERTEX_ATTRIBUTE_POSITION, 2, mVertexs);
                BaseGLRender.vertexAttribPointer(mProgram, SurfaceTextureRenderListener.VERTEX_ATTRIBUTE_TEXTURE_COORD, 2, mTexCoords);
                BaseGLRender.uniformMatrix4fv(mProgram, SurfaceTextureRenderListener.VERTEX_UNIFORM_TEXTURE_MATRIX, mTextureMatrix);
            }

            if (!mRenderFlags[RENDER_FRAGMENT_SHADER]) {
                BaseGLRender.bindTexture(0, BaseGLRender.TextureType.TEXTURE_EXTERNAL_OES, texId);
                BaseGLRender.uniformTexture(mProgram, SurfaceTextureRenderListener.FRAGMENT_UNIFORM_TEXTURE, 0);
                BaseGLRender.uniform1f(mProgram, "brightness", mBrightnessValue);
                BaseGLRender.uniform1f(mProgram, "contrast", mContrastValue);
                BaseGLRender.uniform1f(mProgram, "saturation", mSaturationValue);
            }

            if (mRenderFlags[RENDER_FRAGMENT_SHADER] || mRenderFlags[RENDER_VERTEX_SHADER]) {
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        mRenderListener.onDraw(mProgram, mVertexs, mTexCoords, mTextureMatrix, GLES20.GL_TEXTURE0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texId);
                    }
                }
            } else {
                BaseGLRender.drawArrays(false, BaseGLRender.BlendSrcType.BLEND_SRC_ONE, 4);
            }
        }

        /**
         * Draws the latched frame into the area x, y, w, h of the current surface along one of
         * several paths. On the plain path the shader draws straight into the viewport. With
         * filters, the frame is drawn at video size into a filter buffer and passed through each
         * effect, and the result goes to the surface or to the undistort buffer. With
         * undistortion, the frame reaches mRenderBuffer at video size, native code corrects it and
         * the base shader draws the result into the viewport.
         */
        private void drawOneFrame(int x, int y, int w, int h) {
            int viewportX = x;
            int viewportY = y;
            int viewportWidth  = w;
            int viewportHeight = h;

            //1.使用mEnableDistort判断是否开启纠错
            //2.使用mLastDistortType和mDistortType判断是否重新创建纠错实例
            boolean enableDistort = mEnableDistort && mVideoHeight > 0 && mVideoWidth > 0;
            if (enableDistort) {
                // Recreated at the new video size whenever that size differs from the last drawn
                // frame.
                if (mRenderBuffer == null ||
                        mLastVideoWidth != mVideoWidth || mLastVideoHeight != mVideoHeight) {
                    PlayerLogger.i(TAG, "SurfaceTextureEGLSurface new RenderBuffer");
                    if (mRenderBuffer != null) {
                        mRenderBuffer.release();
                    }
                    mRenderBuffer = new RenderBuffer(mVideoWidth, mVideoHeight);
                }

                if (mBaseShader == null) {
                    mBaseShader = new QHVCBaseShader();
                }

                // Off-screen drawing uses the full video size, not the output viewport.
                viewportX = 0;
                viewportY = 0;
                viewportWidth  = mVideoWidth;
                viewportHeight = mVideoHeight;

                //使用mDistortHandle、mLastDistortType和视频宽高判断是否需要重新创建纠错实例
                if (mDistortHandle == 0 || mLastDistortType != mDistortType ||
                        mLastVideoWidth != mVideoWidth || mLastVideoHeight != mVideoHeight) {
                    PlayerLogger.i(TAG, "SurfaceTextureEGLSurface drawOneFrame UnDistortJni.undistort_create");
                    if (mDistortHandle != 0) {
                        UnDistortJni.undistort_destory(mDistortHandle);
                    }

                    // Video size and type are fixed when the instance is created, hence the
                    // rebuild on any change above.
                    mDistortHandle = UnDistortJni.undistort_create(mDistortType, mVideoWidth, mVideoHeight);

                    mLastDistortType = mDistortType;
                }

                if (mDistortHandle == 0) {
                    // 纠错实例创建失败，按未开启纠错绘制
                    viewportX = x;
                    viewportY = y;
                    viewportWidth  = w;
                    viewportHeight = h;
                    enableDistort = false;
                } else if (qualityFilters == null || qualityFilters.size() == 0) {
                    mRenderBuffer.bind();
                }
            }

            //绘制代码
            if (mProgram > 0) {
                //判断是否启用滤镜
                QHVCEditQualityDrawer qualityDrawer;
                if (qualityFilters != null && qualityFilters.size() > 0) {

                    // Both ping-pong buffers are rebuilt together at video size when missing or
                    // when the size changed.
                    if (mFilterFrameBuffer == null || mFilterFrameBuffer2 == null
                            || mLastVideoWidth != mVideoWidth || mLastVideoHeight != mVideoHeight) {
                        PlayerLogger.i(TAG, "SurfaceTextureEGLSurface open filter new RenderBuffer");
                        if (mFilterFrameBuffer != null || mFilterFrameBuffer2 != null) {
                            mFilterFrameBuffer.release();
                            mFilterFrameBuffer2.release();
                        }
                        mFilterFrameBuffer = new RenderBuffer(mVideoWidth, mVideoHeight);
                        mFilterFrameBuffer2 = new RenderBuffer(mVideoWidth, mVideoHeight);

                        if (mBaseShader == null) {
                            mBaseShader = new QHVCBaseShader();
                        }
                    }

                    // The first pass renders the external texture, with the built-in or custom
                    // program, into mFilterFrameBuffer; its texture is what the first effect reads
                    // through filterTexId.
                    mFilterFrameBuffer.bind();
                    BaseGLRender.clear(0, 0, 0, 1);
                    if (viewportWidth > 0 && viewportHeight > 0) {
                        BaseGLRender.viewport(0, 0, mVideoWidth, mVideoHeight);
                    }
                    BaseGLRender.useProgram(mProgram);
                    drawEglSurfaceWithShader(mTextures[0]);
                    BaseGLRender.useProgram(0);
                    mFilterFrameBuffer.unbind();

                    int filterTexId = mFilterFrameBuffer.getTexId();

                    qualityDrawer = new QHVCEditQualityDrawer();
                    int index = 1;
                    Iterator<Map.Entry<Integer, QHVCEditQualityEffect>> entries = qualityFilters.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<Integer, QHVCEditQualityEffect> entry = entries.next();
                        QHVCEditQualityEffect effect = entry.getValue();
                        PlayerLogger.v(TAG, "SurfaceTextureEGLSurface draw filter index=" + index +" effect=" + effect.toString());

                        // Odd-numbered effects write into buffer 2 and even ones into buffer 1, so
                        // no buffer is read and written in the same pass. With three effects the
                        // path is buffer 1 to 2, 2 to 1, then 1 to 2, leaving the result in buffer
                        // 2.
                        if(index%2 !=0) {
                            mFilterFrameBuffer2.bind();
                            qualityDrawer.draw(effect, filterTexId, mVideoWidth, mVideoHeight, 0);
                            mFilterFrameBuffer2.unbind();
                            filterTexId = mFilterFrameBuffer2.getTexId();
                        }else {
                            mFilterFrameBuffer.bind();
                            qualityDrawer.draw(effect, filterTexId, mVideoWidth, mVideoHeight, 0);
                            mFilterFrameBuffer.unbind();
                            filterTexId = mFilterFrameBuffer.getTexId();
                        }
                        index++;
                    }

                    // With undistortion the filtered image goes into mRenderBuffer at video size;
                    // otherwise the base shader draws it into the caller's viewport.
                    if (enableDistort) {
                        mRenderBuffer.bind();
                        mBaseShader.onDraw(filterTexId, 0, 0, mVideoWidth, mVideoHeight, 0);
                        mRenderBuffer.unbind();
                    }else {
                        mBaseShader.onDraw(filterTexId, x, y, w, h, 0);
                    }

                }else {
                    // Plain path: clears and draws; when mRenderBuffer was bound above, the output
                    // lands in it at video size.
                    BaseGLRender.clear(0, 0, 0, 1);
                    if (viewportWidth > 0 && viewportHeight > 0) {
                        BaseGLRender.viewport(viewportX, viewportY, viewportWidth, viewportHeight);
                    }
                    BaseGLRender.useProgram(mProgram);
                    drawEglSurfaceWithShader(mTextures[0]);
                }
            }
            // Updated only after every size check of this frame, so the render buffer, undistort
            // instance and filter buffers all react to the same change.
            mLastVideoWidth  = mVideoWidth;
            mLastVideoHeight = mVideoHeight;

            //纠错后输出
            if (enableDistort) {
                // Unbinds only what the no-filter case bound; the filter path has already unbound
                // it.
                if (qualityFilters == null || qualityFilters.size() == 0) {
                    mRenderBuffer.unbind();
                }

                //根据底层传递的Map中是键值对
                if (mDistortHandle != 0 && mDistortParam != null) {
                    // Parameters are sent again on every frame, not only when they change.
                    Iterator<Map.Entry<Integer, Integer>> entries = mDistortParam.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<Integer, Integer> entry = entries.next();
                        int key   = entry.getKey();
                        int value = entry.getValue();
                        UnDistortJni.undistort_set_param(mDistortHandle, key, value);
                    }
                }

                int fboTextureId = 0;
                if (mDistortHandle != 0) {
                    // The native call takes the buffer's texture and returns the texture that the
                    // base shader then draws into the caller's viewport; 0 is used when there is
                    // no instance.
                    fboTextureId = UnDistortJni.undistort_one_frame(mDistortHandle, mRenderBuffer.getTexId());
                }
                mBaseShader.onDraw(fboTextureId, x, y, w, h, 0);

            }

            //字幕处理
            if(mProgram > 0 && mSubtitleManager != null) {
                // Runs after the frame so subtitles end up on top, and only when a program exists.
                mSubtitleManager.drawSubtitle();
            }
        }

        /**
         * Main loop of the GL thread. Under the lock it brings surfaces in line with what the
         * setters asked for and waits until a render is requested and a window surface exists.
         * Drawing and swapping happen outside the lock, so setters never wait on GL work. The
         * finally block tears down GL objects, the window surface and the EGL core on any exit.
         */
        private void guardedRun() throws InterruptedException {
            try {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun begin");
                // The EGL core lives for the whole thread, while surfaces come and go inside the
                // loop.
                mEglCoreProxy = new EglCoreProxy(null, 1);
                Object eglSurface;
                Object eglRecordSurface;
                while (true) {
                    synchronized (mGLThreadManager) {
                        while (true) {
                            if (mShouldExit) {
                                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun mShouldExit = true");
                                return;
                            }

                            // Covers both the first surface and a replacement or viewport change;
                            // initGLResource runs only when the new surface was made current.
                            if (mWriteSurfaceTexture != null && (mEglSurface == null || mNeedRecreateEglSurface)) {
                                if (createEglSurface()) {
                                    initGLResource();
                                }
                            }

                            // A cleared output destroys the window surface on each pass;
                            // destroyElgSurface does nothing when none exists.
                            if (mWriteSurfaceTexture == null) {
                                destroyElgSurface();
                                mGLThreadManager.notifyAll();
                            }

                            // A record surface that fails to be created is tried again on the next
                            // wake.
                            if (mRecordSurfaceTexture != null && mEglRecordSurface == null) {
                                createRecordEglSurface();
                            }

                            if (mRecordSurfaceTexture == null && mEglRecordSurface != null) {
                                destroyElgRecordSurface();
                                mGLThreadManager.notifyAll();
                            }

                            // This is the only way out of the inner wait; without a window surface
                            // a render request stays pending until one exists.
                            if (mRequestRender && mEglSurface != null) {
                                eglSurface = mEglSurface;
                                mRequestRender = false;
                                break;
                            }

                            // Woken by requestRender, setSurface, setRecordSurface and release
                            // through notifyAll.
                            mGLThreadManager.wait();
                        }
                    }
                    // Made current again because drawing into the record surface in the previous
                    // round switched the context.
                    mEglCoreProxy.makeCurrent(eglSurface);
                    drawEglSurface();
                    // A failed swap is only logged; the loop continues with the next frame.
                    if (mEglCoreProxy.swap(mEglSurface) != 0) {
                        PlayerLogger.d(TAG, "SurfaceTextureEGLSurface swap failed");
                    }

                    // With no record surface the loop goes straight back to waiting for the next
                    // frame.
                    synchronized (mGLThreadManager) {
                        eglRecordSurface = mEglRecordSurface;
                        if (eglRecordSurface == null) {
                            continue;
                        }
                    }

                    // Draws the same latched frame a second time, into the record surface.
                    mEglCoreProxy.makeCurrent(eglRecordSurface);
                    drawEglRecordSurface();
                    mEglCoreProxy.swap(mEglRecordSurface);
                }
            } finally {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun finally");
                releaseGLResource();
                destroyElgSurface();
                if(mEglCoreProxy != null) {
                    mEglCoreProxy.release();
                    mEglCoreProxy = null;
                }
            }
        }

        /**
         * Runs after each successful window-surface creation. The first time, it makes the
         * external texture and the inner SurfaceTexture and announces them; on later runs it
         * latches a frame instead. The program and shaders are built only once and survive surface
         * recreation.
         */
        private boolean initGLResource() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface initGLResource");
            // Returns false without creating anything when EglCoreProxy reports no context.
            if (!EglCoreProxy.haveEGLContext()) {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface haveEGLContext error");
                return false;
            }
            if (mTextures == null) {
                mTextures = BaseGLRender.genTextures(BaseGLRender.TextureType.TEXTURE_EXTERNAL_OES);
            }
            if (mReadSurfaceTexture == null) {
                // The inner SurfaceTexture wraps texture 0, which drawOneFrame samples as the
                // frame.
                mReadSurfaceTexture = new SurfaceTexture(mTextures[0]);
                if (mOnFrameAvailableHandlerThread == null) {
                    mOnFrameAvailableHandlerThread = new HandlerThread("onFrameAvailableHandlerThread");
                    mOnFrameAvailableHandlerThread.start();
                }
                // Frame callbacks go to the HandlerThread so they still arrive while the GL thread
                // is blocked in wait.
                Handler onFrameAvailableHandler = new Handler(mOnFrameAvailableHandlerThread.getLooper());
                mReadSurfaceTexture.setOnFrameAvailableListener(SurfaceTextureEGLSurface.this, onFrameAvailableHandler);
                if (mListener != null) {
                    mListener.onSurfaceTextureCreated(mReadSurfaceTexture);
                }
            } else {
                // On a rebuilt surface, latches the newest frame so the texture is current.
                mReadSurfaceTexture.updateTexImage();
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mReadSurfaceTexture updateTexImage");
            }

            int vertexShader = 0;
            int fragmentShader = 0;
            // Program and shaders are made once per thread; mProgram returns to 0 only in
            // releaseGLResource.
            if (mProgram == 0) {
                mProgram = GLES20.glCreateProgram();
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        mRenderListener.onCreateProgram(mProgram);
                    }
                }

                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        vertexShader   = mRenderListener.onCreateShader(GLES20.GL_VERTEX_SHADER);
                        fragmentShader = mRenderListener.onCreateShader(GLES20.GL_FRAGMENT_SHADER);
                    }
                }

                // A listener shader id above 0 marks that stage custom; otherwise the built-in
                // source is compiled and drawEglSurfaceWithShader sets the stage up.
                if (vertexShader > 0) {
                    mRenderFlags[RENDER_VERTEX_SHADER] = true;
                } else {
                    vertexShader = BaseGLRender.createShader(GLES20.GL_VERTEX_SHADER, SurfaceTextureRenderListener.VERTEX_DEFAULT_SHADER);
                    mRenderFlags[RENDER_VERTEX_SHADER] = false;
                }
                if (fragmentShader > 0) {
                    mRenderFlags[RENDER_FRAGMENT_SHADER] = true;
                } else {
                    // Built-in fragment stage: adds brightness, scales around 0.5 by contrast,
                    // then mixes between the luminance grey and that colour by saturation. Example
                    // with brightness 0.1, contrast 1.5 and a channel at 0.5: 0.6, then (0.6 -
                    // 0.5) * 1.5 + 0.5 = 0.65.
                    String fragment = "#extension GL_OES_EGL_image_external : require\n"
                            + "precision mediump float;\n"
                            + "varying vec2 " + SurfaceTextureRenderListener.VERTEX_VARYING_TEXTURE_COORD + ";\n"
                            + "uniform samplerExternalOES " + SurfaceTextureRenderListener.FRAGMENT_UNIFORM_TEXTURE + ";\n"
                            + "uniform float brightness;\n"
                            + "uniform float contrast;\n"
                            + "uniform float saturation;\n"
                            + "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n"
                            + "void main() {\n"
                            + "    vec4 textureColor = texture2D(" + SurfaceTextureRenderListener.FRAGMENT_UNIFORM_TEXTURE + ", " + SurfaceTextureRenderListener.VERTEX_VARYING_TEXTURE_COORD + ");\n"
                            + "    vec4 brightnessColor = vec4((textureColor.rgb + vec3(brightness)), textureColor.w);\n"
                            + "    vec4 contrastColor = vec4(((brightnessColor.rgb - vec3(0.5)) * contrast + vec3(0.5)), brightnessColor.w);\n"
                            + "    float luminance = dot(contrastColor.rgb, luminanceWeighting);\n"
                            + "    vec3 greyScaleColor = vec3(luminance);\n"
                            + "    gl_FragColor = vec4(mix(greyScaleColor, contrastColor.rgb, saturation), contrastColor.w);\n"
                            + "}\n";
                    fragmentShader = BaseGLRender.createShader(GLES20.GL_FRAGMENT_SHADER, fragment);
                    mRenderFlags[RENDER_FRAGMENT_SHADER] = false;
                }

                // Shaders are deleted right after linking, since GL keeps attached shaders alive
                // with the program; custom ones are handed back to the listener to delete.
                GLES20.glAttachShader(mProgram, vertexShader);
                GLES20.glAttachShader(mProgram, fragmentShader);
                GLES20.glLinkProgram(mProgram);

                if (mRenderFlags[RENDER_VERTEX_SHADER]) {
                    synchronized (mGLThreadManager) {
                        if (mRenderListener != null) {
                            mRenderListener.onDeleteShader(vertexShader);
                        }
                    }
                } else {
                    GLES20.glDeleteShader(vertexShader);
                }
                if (mRenderFlags[RENDER_FRAGMENT_SHADER]) {
                    synchronized (mGLThreadManager) {
                        if (mRenderListener != null) {
                            mRenderListener.onDeleteShader(fragmentShader);
                        }
                    }
                } else {
                    GLES20.glDeleteShader(fragmentShader);
                }
            }

            // Drops any request made during setup, so drawing waits for the next frame callback.
            mRequestRender = false;
            return true;
        }

        /**
         * Turns the interleaved layout made by rgbaToYuv into three planes of the same total
         * length: Y, then all U, then all V. Example for 4x2: the chroma bytes V0 U0 V1 U1 after
         * the 8 Y bytes become U0 U1 V0 V1.
         */
        private byte[] nv21ToYuv(byte[] nv21Arr, int width, int height) {
            byte[] yuvArr = new byte[nv21Arr.length];

            int ySize = width * height;
            int uvDataSize = ySize/4;
            for (int i=0; i<ySize; i++){
                yuvArr[i] = nv21Arr[i];
            }

            byte u[] = new byte[uvDataSize];
            byte v[] = new byte[uvDataSize];
            // Steps by 2 through the interleaved part: the byte at k is V and the byte at k+1 is
            // U.
            for (int k = ySize, j = 0; k<nv21Arr.length -1 ; k += 2, j++){
                u[j] = nv21Arr[k+1];
                v[j] = nv21Arr[k];
            }

            System.arraycopy(u, 0, yuvArr, ySize, uvDataSize);
            System.arraycopy(v, 0, yuvArr, ySize+uvDataSize, uvDataSize);
            return yuvArr;
        }

        /**
         * Called from guardedRun's finally on the GL thread while the context still exists.
         * Listeners and the output surface are cleared, and the program is handed to the listener
         * and then deleted. Effect, buffer and native resources go next, and the inner
         * SurfaceTexture is released before the texture it wraps.
         */
        private void releaseGLResource() {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface releaseGLResource");
            if (mOnFrameAvailableHandlerThread != null) {
                // quit stops further frame callbacks from arriving.
                mOnFrameAvailableHandlerThread.quit();
            }
            mOnFrameAvailableHandlerThread = null;
            mSnapshotListener = null;
            mDataCallBackListener = null;
            mWriteSurfaceTexture = null;
            if (mProgram != 0) {
                synchronized (mGLThreadManager) {
                    if (mRenderListener != null) {
                        mRenderListener.onDeleteProgram(mProgram);
                    }
                }
                BaseGLRender.deleteProgram(mProgram);
                mProgram = 0;
            }
            mRenderListener = null;

            if (mSubtitleManager != null) {
                mSubtitleManager.freeGLSource();
            }

            //纠错
            if (mBaseShader != null) {
                mBaseShader.releaseShader();
                mBaseShader = null;
            }
            if (mRenderBuffer != null) {
                mRenderBuffer.release();
                mRenderBuffer = null;
            }
            if (mFilterFrameBuffer != null) {
                mFilterFrameBuffer.release();
                mFilterFrameBuffer = null;
            }
            if (mFilterFrameBuffer2 != null) {
                mFilterFrameBuffer2.release();
                mFilterFrameBuffer2 = null;
            }
            if (mDistortHandle != 0) {
                UnDistortJni.undistort_destory(mDistortHandle);
                mDistortHandle = 0;
            }

            // The listener hears of the destruction before release, while the object is still
            // usable.
            if (mReadSurfaceTexture != null) {
                if (mListener != null) {
                    mListener.onSurfaceTextureDestroyed(mReadSurfaceTexture);
                }
                mReadSurfaceTexture.release();
                mReadSurfaceTexture = null;
            }

            if (mTextures != null) {
                BaseGLRender.deleteTextures(mTextures);
                mTextures = null;
            }
        }

        /**
         * Called from the frame-callback thread; several calls before the loop wakes collapse into
         * one render.
         */
        private void requestRender() {
            synchronized (mGLThreadManager) {
                mRequestRender = true;
                mGLThreadManager.notifyAll();
            }
        }

        /**
         * Converts RGBA bytes into a width * height * 3 / 2 buffer: full-size Y, then one
         * interleaved V,U pair per 2x2 block. It uses fixed-point coefficients with +128 rounding
         * and a shift of 8; white 255,255,255 gives Y = ((56100 + 128) >> 8) + 16 = 235 and U = V
         * = 128. With ni21 true, nv21ToYuv re-lays the result into planes.
         */
        private byte[] rgbaToYuv(byte[] rgba, int width, int height, boolean ni21) {
            int frameSize = width * height;

            // The number of pixels converted is the smaller of the pixels present in rgba and
            // width * height, so neither array is read or written past its end.
            int rgbaMaxLen = rgba.length / 4;
            if (rgbaMaxLen > width * height) {
                rgbaMaxLen = width * height;
            }
            byte[] yuvMaxLen = new byte[ frameSize * 3 / 2 ];

            for (int j = 0; j < rgbaMaxLen; j++) {
                int line = j / width;
                int column = j - line*width;
                column &=  ~0x01;
                // 交错的VU平面，V在前
                int vDataPos = frameSize + (line >> 1)*width + column;
                int uDataPos = vDataPos + 1;
                // Stops early when the pair would fall past the end of the buffer.
                if (uDataPos >= yuvMaxLen.length) {
                    break;
                }

                int pos = 4*j;
                int R = (rgba[pos] & 0x000000FF);
                int G = (rgba[pos + 1] & 0x000000FF);
                int B = (rgba[pos + 2] & 0x000000FF);

                int Y, U, V;

                Y = (( ( 66 * R + 129 * G + 25 * B + 128) >> 8 ) + 16);
                Y = clamp(Y, 16, 255);

                U = (( ( -38 * R - 74 * G + 112 * B + 128) >> 8 ) + 128);
                U = clamp(U, 0, 255);

                V = (( ( 112 * R - 94 * G - 18 * B + 128) >> 8 ) + 128);
                V = clamp(V, 0, 255);

                // The byte cast keeps the low 8 bits, so 235 is stored as -21 and reads back as
                // 235 when treated as unsigned.
                yuvMaxLen[j] = (byte)Y;
                yuvMaxLen[uDataPos] = (byte)U;
                yuvMaxLen[vDataPos] = (byte)V;
            }

            if (ni21) {
                return nv21ToYuv(yuvMaxLen, width, height);
            }else {
                return yuvMaxLen;
            }
        }

        /**
         * Once set the flag stays true; surface changes do not reset it.
         */
        public boolean isFirstFrameAvailable() {
            boolean firstframe = false;
            synchronized (mGLThreadManager) {
                firstframe = mFirstFrameAvailable;
            }
            return firstframe;
        }

        /**
         * Sets the exit flag, wakes the loop, then waits on the monitor until threadExiting marks
         * the thread done. An interrupt does not end the wait: the interrupt status is restored
         * and waiting continues.
         */
        public void release() {
            synchronized (mGLThreadManager) {
                mShouldExit = true;
                mGLThreadManager.notifyAll();
                while (!mExited) {
                    try {
                        mGLThreadManager.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }

        @Override
        public void run() {
            // Cleared only once the thread actually runs; threadExiting sets it back whether
            // guardedRun returns or throws.
            mExited = false;
            try {
                guardedRun();
            } catch (InterruptedException e) {
            } finally {
                PlayerLogger.d(TAG, "SurfaceTextureEGLSurface guardedRun threadExiting");
                mGLThreadManager.threadExiting(this);
            }
        }

        /**
         * Picked up by drawEglSurfaceWithShader on the next frame, and used only by the built-in
         * fragment stage.
         */
        public void setFilterValues(float brightness, float contrast, float saturation) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setFilterValues brightness:" + brightness + " contrast:" + contrast + " saturation:" + saturation);
            this.mBrightnessValue = brightness;
            this.mContrastValue = contrast;
            this.mSaturationValue = saturation;
        }

        /**
         * A non-empty map switches drawOneFrame to the filter path from the next frame on.
         */
        public void setQualityFilters(ConcurrentHashMap<Integer, QHVCEditQualityEffect> qualityFilters) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setQualityFilters");
            this.qualityFilters = qualityFilters;
        }

        /**
         * Both branches only record the surface and wake the loop, which creates or destroys the
         * matching EGL surface.
         */
        public int setRecordSurface(SurfaceTexture surfaceTexture) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setSurface " + surfaceTexture);
            if(surfaceTexture != null) {
                synchronized (mGLThreadManager) {
                    mRecordSurfaceTexture = surfaceTexture;
                    mGLThreadManager.notifyAll();
                }
            }else{
                synchronized (mGLThreadManager) {
                    mRecordSurfaceTexture = null;
                    mGLThreadManager.notifyAll();
                }
            }
            return 0;
        }

        /**
         * Called from init before the thread starts.
         */
        public int setRenderListener(SurfaceTextureRenderListener listener) {
            synchronized (mGLThreadManager) {
                mRenderListener = listener;
                return 0;
            }
        }

        /**
         * A different non-null surface replacing an existing one sets the recreate flag; the first
         * surface needs no flag because a null mEglSurface already triggers creation. Passing the
         * same surface again changes nothing but still wakes the loop.
         */
        public int setSurface(SurfaceTexture surfaceTexture) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setSurface " + surfaceTexture);
            if(surfaceTexture != null) {
                synchronized (mGLThreadManager) {
                    if (mWriteSurfaceTexture != surfaceTexture) {
                        if(mWriteSurfaceTexture != null) {
                            mNeedRecreateEglSurface  = true;
                        }
                        PlayerLogger.d(TAG, "SurfaceTextureEGLSurface mNeedRecreateEglSurface= " + mNeedRecreateEglSurface);
                    }
                    mWriteSurfaceTexture = surfaceTexture;
                    mGLThreadManager.notifyAll();
                }
            }else {
                synchronized (mGLThreadManager) {
                    mWriteSurfaceTexture = null;
                    mGLThreadManager.notifyAll();
                }
            }
            return 0;
        }

        /**
         * The new rect is used on the next draw; when an output is set, the EGL surface is also
         * rebuilt, which reruns initGLResource and latches a frame. The loop sees the flag on its
         * next wake, since this method does not notify.
         */
        public void setSurfaceViewport(int surfaceX, int surfaceY, int surfaceWidth, int surfaceHeight) {
            PlayerLogger.d(TAG, "SurfaceTextureEGLSurface setSurfaceViewport surfaceX:" + surfaceX + " surfaceY:" + surfaceY + " surfaceWidth:" + surfaceWidth + " surfaceHeight:" + surfaceHeight);
            mWriteSurfaceX = surfaceX;
            mWriteSurfaceY = surfaceY;
            mWriteSurfaceWidth = surfaceWidth;
            mWriteSurfaceHeight = surfaceHeight;
            if (mWriteSurfaceTexture != null) {
                mNeedRecreateEglSurface = true;
            }
        }

        /**
         * Served by the next drawn frame; if no frame is drawn, no callback comes.
         */
        public void snapshot(SurfaceTextureSnapshotListener listener) {
            synchronized (mGLThreadManager) {
                mSnapshotListener = listener;
            }
        }
    }
}
