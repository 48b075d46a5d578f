/*
 * Abstract base for a renderer that draws a set of texture nodes into a rectangle of a target
 * surface with OpenGL. init, on the thread that will own the renderer, checks the target, lets the
 * subclass set up through setupResources, copies the binding and node arrays, resets state and
 * runs onInitialize and, when an EGL context is ready, onInitGpu. Per frame, updateNodes folds the
 * nodes' statuses into renderStatus, and renderFrame draws only when that is 0: it sets the
 * viewport, then calls onPrepareFrame and onDraw. release2 calls onReleaseGpu and onDispose, then
 * detaches from the nodes and the target.
 */
package com.bribenor;

import android.opengl.Matrix;

import egl.EglCoreImpl;
import com.gartano.cp.common.util.Logger2;

public abstract class BaseRender {
    /**
     * Only FIT and CLIP change the scale in multiply2DScaleMatrix2; FULL, LANDSCAPE and PORTRAIT
     * leave it at 1.
     */
    public enum DisplayMode {
        FULL,
        CLIP,
        FIT,
        LANDSCAPE,
        PORTRAIT
    }

    protected BaseSurface target;
    protected int frameCounter;
    protected int viewportX;
    protected int viewportY;
    protected int viewportWidth;
    protected int viewportHeight;
    /**
     * 0 lets renderFrame draw; init sets 1, updateNodes sets 1 when a node reports 2 and -1 when
     * one reports -1.
     */
    protected int renderStatus;
    protected GLModel[] textureBindings;
    protected TextureSurface[] renderNodes;
    /**
     * Thread that completed init; null before init and after release2. A non-null value makes init
     * refuse, and several methods log and bail when called from another thread.
     */
    private Thread workThread;
    private int renderPriority;
    protected DisplayMode displayMode;
    protected boolean offscreen;
    private boolean scissorEnabled;
    private boolean flipY;
    private boolean active;
    private boolean ready;
    private boolean skipFrame;
    private float clearRed;
    private float clearGreen;
    private float clearBlue;
    private float clearAlpha;

    /**
     * Premultiplies matrix by a scale so a texture keeps its aspect ratio in the output. With a
     * 1920x1080 texture (ratio 1.778) on a 1080x1920 output (0.5625), FIT gives sx = 0.5625 /
     * 1.778 = 0.316, shrinking width to fit, while CLIP gives sy = 1.778 / 0.5625 = 3.16,
     * overfilling height so the sides are cut. A zero width or height counts as ratio 1, and
     * matrix must have 16 elements or it is left unchanged.
     */
    public static void multiply2DScaleMatrix2(DisplayMode mode,
                                              int texWidth, int texHeight,
                                              int outWidth, int outHeight,
                                              float[] matrix) {
        if (matrix == null || matrix.length != 4 * 4) {
            Logger2.error("BaseRender.BaseRender", "multiply2DScaleMatrix() error! (matrix == null || matrix.length != 16)");
            return;
        }
        float ratio_tex = (texWidth == 0 || texHeight == 0) ? 1.0f : (float)(texWidth) / (float)(texHeight);
        float ratio_out = (outWidth == 0 || outHeight == 0) ? 1.0f : (float)(outWidth) / (float)(outHeight);
        float sx  = 1.0f, sy  = 1.0f;
        switch (mode) {
            case FIT:
                if (ratio_tex > ratio_out) {
                    sx = ratio_out / ratio_tex;
                } else {
                    sy = ratio_tex / ratio_out;
                }
                break;
            case CLIP:
                if (ratio_tex > ratio_out) {
                    sy = ratio_tex / ratio_out;
                } else {
                    sx = ratio_out / ratio_tex;
                }
                break;
            default:
                break;
        }
        // Two 4x4 slots: slot 0 holds the scale and slot 1 a copy of the input, so multiplyMM
        // writes into matrix without its output overlapping an operand, which
        // android.opengl.Matrix leaves undefined.
        float[] scale_matrix = new float[4 * 4 * 2];
        Matrix.setIdentityM(scale_matrix, 0);
        Matrix.scaleM(scale_matrix, 0, sx, sy, 1.0f);
        System.arraycopy(matrix, 0 * 4 * 4, scale_matrix, 1 * 4 * 4, 1 * 4 * 4);
        // Result is scale times input, so with column vectors the scale acts after the input
        // transform.
        Matrix.multiplyMM(matrix, 0 * 4 * 4, scale_matrix, 0 * 4 * 4, scale_matrix, 1 * 4 * 4);
    }

    protected void onPreRender() {
    }

    /**
     * Status 0 unless a node reports 2, which gives 1, or -1, which gives -1 and stops the scan:
     * nodes reporting [0, 2, 0] give 1, [2, -1, 2] give -1. Without nodes the status is 0.
     */
    protected int updateNodes(long pts) {
        int renderStatus = 0;
        if (this.renderNodes != null) {
            int nodes_length = renderNodes.length;
            int node_status = 0;
            for (int i = 0; i < nodes_length; i++) {
                node_status = renderNodes[i].updateRenderStatus(pts);
                if (node_status == 2) {
                    renderStatus = 1;
                } else if (node_status == -1) {
                    renderStatus = -1;
                    break;
                }
            }
        }
        this.renderStatus = renderStatus;
        return renderStatus;
    }

    /**
     * Draws nothing unless the subclass says it is renderable, the renderer is active and
     * renderStatus is 0, so updateNodes must run first each frame.
     */
    protected void renderFrame(long pts) {
        if (!isRenderable()) {
            return;
        }
        if (!active || renderStatus != 0) {
            return;
        }
        onPrepareFrame(pts);
        int vp_y  = viewportY;
        // Flipping mirrors the rectangle vertically in the surface: height 1920 with y 100 and
        // height 500 gives 1920 - 600 = 1320.
        if (flipY) {
            vp_y  = target.getSurfaceHeight() - (viewportY + viewportHeight);
        }
        if (scissorEnabled) {
            BaseGLUtils.clearScissorRect(viewportX, vp_y, viewportWidth, viewportHeight, clearRed, clearGreen, clearBlue, clearAlpha);
        }
        float scale_x  = target.getScaleX();
        float scale_y  = target.getScaleY();
        // When the surface reports a positive scale other than 1, the viewport is scaled and
        // rounded by adding 0.5: x 101 at scale 1.5 gives (int)(151.5 + 0.5) = 152.
        if (scale_x > 0 && scale_y > 0 && (scale_x != 1.0f || scale_y != 1.0f)) {
            BaseGLUtils.setViewport((int)(viewportX * scale_x + 0.5), (int)(vp_y * scale_y + 0.5), (int)(viewportWidth * scale_x + 0.5), (int)(viewportHeight * scale_y + 0.5));
        } else {
            BaseGLUtils.setViewport(viewportX, vp_y, viewportWidth, viewportHeight);
        }
        onDraw(pts);
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    protected boolean isReady() {
        return ready;
    }

    /**
     * Returns -1 when called from any thread other than the one that ran init.
     */
    public int getRenderPriority() {
        if (workThread != Thread.currentThread()) {
            Logger2.error("BaseRender.BaseRender", "getRenderPriority() error! (mWorkThread != Thread.currentThread())");
            return -1;
        }
        return renderPriority;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportX() {
        return viewportX;
    }

    public int getViewportY() {
        return viewportY;
    }

    protected Thread getWorkThread() {
        return workThread;
    }

    protected abstract boolean isRenderable();

    /**
     * Returns 0 on success and -1 when already initialised, the target or its surface is missing,
     * setupResources fails or onInitialize fails. Arrays are copied so later changes to the
     * caller's arrays do not reach this renderer, though elements are shared.
     */
    public int init(GLModel[] textureBinders, TextureSurface[] renderNodes, BaseSurface target, boolean use_offscreen) {
        int setup_status = 0;

        if (workThread != null) {
            Logger2.error("BaseRender.BaseRender", "init() error! (mWorkThread != null)");
            return -1;
        }

        if (target == null || target.getTargetSurface() == null) {
            Logger2.error("BaseRender.BaseRender", "init() error! target == null || target.getTargetBaseSurfaceInterface() == null");
            return -1;
        }

        setup_status = setupResources(renderNodes, target);
        if (setup_status < 0) {
            return -1;
        }
        // Set only after setupResources succeeds, so a failed setup leaves workThread null and
        // init can be tried again.
        workThread = Thread.currentThread();

        if (textureBinders == null || textureBinders.length <= 0) {
            this.textureBindings = null;
        } else {
            this.textureBindings = new GLModel[textureBinders.length];
            System.arraycopy(textureBinders, 0, this.textureBindings, 0, textureBinders.length);
        }
        if (renderNodes == null || renderNodes.length <= 0) {
            this.renderNodes = null;
        } else {
            this.renderNodes = new TextureSurface[renderNodes.length];
            System.arraycopy(renderNodes, 0, this.renderNodes, 0, renderNodes.length);
        }
        this.target = target;
        offscreen = use_offscreen;
        frameCounter = 0;
        displayMode = DisplayMode.FULL;
        ready = false;
        skipFrame = false;
        flipY = target.getTargetSurface().isFlipY();
        active = true;
        // Starts at 1 so renderFrame skips until updateNodes reports 0.
        renderStatus = 1;
        scissorEnabled = false;
        renderPriority = 0;
        // release2 passes its thread check here because workThread was just set to this thread.
        if (onInitialize() < 0) {
            release2();
            return -1;
        }
        if (EglCoreImpl.isContextReady()) {
            onInitGpu();
        }
        return 0;
    }

    protected boolean isTarget(BaseSurface surface) {
        return surface == target;
    }

    public boolean isFlipY() {
        return flipY;
    }

    protected int onInitialize() {
        return 0;
    }

    protected void onDispose() {
    }

    /**
     * Logs and does nothing off the init thread. Calls onReleaseGpu before onDispose, makes each
     * node detach this renderer and the target surface drop it, then clears workThread so init may
     * run again; every node entry must be non-null.
     */
    public void release2() {
        if (workThread != Thread.currentThread()) {
            Logger2.error("BaseRender.BaseRender", "release() error! (mWorkThread != Thread.currentThread())");
            return;
        }
        onReleaseGpu();
        onDispose();

        if (textureBindings != null) {
            for (int i = 0; i < textureBindings.length; i++) {
                textureBindings[i] = null;
            }
            textureBindings = null;
        }
        if (renderNodes != null) {
            for (int i = 0; i < renderNodes.length; i++) {
                renderNodes[i].detachRender(this);
                renderNodes[i] = null;
            }
            renderNodes = null;
        }
        if (target != null) {
            target.getTargetSurface().removeRender(this);
            target = null;
        }
        workThread = null;
    }

    /**
     * Rejects a zero or negative size and off-thread calls with -1; x and y are taken as given and
     * applied by renderFrame on the next frame.
     */
    public int setViewport2(DisplayMode mode, int x, int y, int nwidth, int nheight) {
        if (workThread != Thread.currentThread()) {
            Logger2.error("BaseRender.BaseRender", "setViewport() error! (mWorkThread != Thread.currentThread())");
            return -1;
        }
        if (nwidth <= 0 || nheight <= 0) {
            Logger2.error("BaseRender.BaseRender", "setViewport() error! viewportWidth = " + nwidth + ", viewportHeight = " + nheight);
            return -1;
        }
        displayMode = mode;
        viewportX = x;
        viewportY = y;
        viewportWidth = nwidth;
        viewportHeight = nheight;
        return 0;
    }

    /**
     * Does nothing when init was given no nodes, since renderNodes is then null.
     */
    protected void setNodesVisible(boolean is_visible) {
        if (renderNodes == null) {
            return;
        }
        for (TextureSurface n : renderNodes) {
            n.setVisible(is_visible);
        }
    }

    protected abstract void onInitGpu();

    protected abstract void onNodeRemoved(TextureSurface node);

    protected abstract int setupResources(TextureSurface[] nodes, BaseSurface surface);

    protected abstract void onReleaseGpu();

    protected abstract void onPrepareFrame(long pts);

    protected abstract void onDraw(long pts);
}
