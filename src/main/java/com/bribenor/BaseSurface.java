/*
 * Keeps an ordered list of renders and draws them on one work thread, for a subclass that attaches
 * an inner BaseSurfaceInterface through setTargetSurface. The outer class owns the work thread,
 * the surface size and a dirty flag, and it hands render bookkeeping and the drawing of each frame
 * to that interface. A frame goes through resolveResult, then the subclass's drawSurface, which in
 * the subclasses shown either calls drawWith or calls drawRenders directly. init must run first,
 * on the thread that will later call the public methods, and release ends that binding.
 */
package com.bribenor;

import java.util.ArrayList;

import com.gartano.cp.common.util.Logger;

public abstract class BaseSurface {
    /**
     * Holds the render list, the background colour and the draw scale; subclasses supply
     * beforeDrawSurface and afterDrawSurface to bind and finish their target.
     */
    abstract class BaseSurfaceInterface {
        float alpha;
        float blue;
        boolean enabled;
        float green;
        /**
         * Kept in draw order: drawRenders walks it front to back, and insertRenderSorted keeps it
         * ordered by getRenderPriority.
         */
        ArrayList<BaseRender> renders = new ArrayList<>();
        float red;
        float scaleX = 1.0f;
        float scaleY = 1.0f;

        /**
         * Receives the drawRenders result and returns the final result for the frame, after
         * presenting the target or restoring bindings.
         */
        abstract int afterDrawSurface(int drawSurfaceRet);

        /**
         * Returns 0 when the target is bound and ready; any other value makes drawWith and
         * drawBackground skip drawing.
         */
        abstract int beforeDrawSurface();

        BaseSurfaceInterface(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Uses targetRender, or, when that is null, a render made by the first surface in
         * __surfaceArray. If the render's init fails it is dropped and null is returned; otherwise
         * every non-null surface is bound to it. A render that survives is appended and then
         * sorted, so it lands after all renders of equal or lower priority.
         */
        BaseRender attachRender(GLModel[] __nodeArray, TextureSurface[] __surfaceArray, BaseRender targetRender, boolean __drawImmediately) {
            if (targetRender == null && __surfaceArray != null && __surfaceArray[0] != null) {
                targetRender = __surfaceArray[0].createRender();
            }
            if (targetRender != null) {
                if (targetRender.init(__nodeArray, __surfaceArray, BaseSurface.this, __drawImmediately) < 0) {
                    targetRender = null;
                } else if (__surfaceArray != null) {
                    for (TextureSurface surface : __surfaceArray) {
                        if (surface != null) {
                            surface.setBoundRender(targetRender);
                        }
                    }
                }
                if (targetRender != null) {
                    this.renders.add(targetRender);
                    insertRenderSorted(targetRender);
                }
            }
            return targetRender;
        }

        /**
         * Binding and presenting go through sharedInterface, while the renders come from this
         * interface. A nonzero beforeDrawSurface result, such as EGLSurfaceInterface's 2 for a
         * missing surface or -1 for a failed bind, is returned unchanged and nothing is drawn.
         */
        int drawWith(BaseSurfaceInterface sharedInterface, long presentationTime) {
            int drawSurfaceRet = sharedInterface.beforeDrawSurface();
            if (drawSurfaceRet == 0) {
                drawSurfaceRet = sharedInterface.afterDrawSurface(drawRenders(presentationTime));
            }
            return drawSurfaceRet;
        }

        /**
         * Passes 0 to afterDrawSurface so the cleared frame is finished like a drawn one; nothing
         * happens when the target cannot be bound.
         */
        void drawBackground() {
            if (beforeDrawSurface() == 0) {
                BaseGLUtils.clearScreen(this.red, this.green, this.blue, this.alpha);
                afterDrawSurface(0);
            }
        }

        /** Whether renders must flip y to draw top-origin viewports here. */
        boolean isFlipY() {
            return false;
        }

        float getScaleY() {
            return this.scaleY;
        }

        float getScaleX() {
            return this.scaleX;
        }

        void initRenders() {
            for (BaseRender renderer : this.renders) {
                renderer.onInitGpu();
            }
        }

        boolean isEnabled() {
            return this.enabled;
        }

        /**
         * Starts at 2 and switches to 0 at the first render whose updateNodes returns 0; the
         * target is cleared only then, and only once. Renders that return nonzero are skipped.
         * Example: renders answering 1, 0, 0 give one clear before the second render, two
         * renderFrame calls and a result of 0. An empty list returns 2 without clearing.
         */
        int drawRenders(long __presentationTime) {
            int drawSurfaceRet = 2;
            for (BaseRender renderer : this.renders) {
                if (renderer.updateNodes(__presentationTime) == 0) {
                    if (drawSurfaceRet == 2) {
                        BaseGLUtils.clearScreen(this.red, this.green, this.blue, this.alpha);
                        drawSurfaceRet = 0;
                    }
                    renderer.renderFrame(__presentationTime);
                }
            }
            return drawSurfaceRet;
        }

        void clearRenders() {
            while (this.renders.size() > 0) {
                this.renders.remove(0).release2();
            }
        }

        /**
         * Only drops GPU state; the renders stay in the list so initRenders can rebuild them.
         */
        void suspendRenders() {
            for (BaseRender renderer : this.renders) {
                renderer.onReleaseGpu();
            }
        }

        void removeRender(BaseRender targetRender) {
            this.renders.remove(targetRender);
        }

        void setBackgroundColor(float r, float g, float b, float a) {
            this.red = BaseGLUtils.clampUnit(r);
            this.green = BaseGLUtils.clampUnit(g);
            this.blue = BaseGLUtils.clampUnit(b);
            this.alpha = BaseGLUtils.clampUnit(a);
        }

        /**
         * Appending and then re-sorting places the render last among renders of equal or lower
         * priority. Returns -1 when it is not in the list; returning straight after the removal
         * stops the loop from going on over the changed list.
         */
        int moveRenderToTop(BaseRender sourceRender) {
            for (BaseRender render : this.renders) {
                if (render == sourceRender) {
                    this.renders.remove(render);
                    this.renders.add(render);
                    insertRenderSorted(render);
                    return 0;
                }
            }
            return -1;
        }

        /**
         * A value of zero or less leaves that axis unchanged; for example setScale(0.5f, 0f) sets
         * only scaleX.
         */
        void setScale(float scaleX, float scaleY) {
            if (scaleX > 0.0f) {
                this.scaleX = scaleX;
            }
            if (scaleY > 0.0f) {
                this.scaleY = scaleY;
            }
        }

        void setRenderDirty(boolean nodesDirty) {
            for (BaseRender renderer : this.renders) {
                renderer.setNodesVisible(nodesDirty);
            }
        }

        // Keeps the list ordered by render priority, moving the target render into place.
        void insertRenderSorted(BaseRender targetRender) {
            // insertIndex becomes the first position whose render has a higher priority than the
            // target.
            int insertIndex = -1;
            int renderIndex = 0;
            while (true) {
                if (renderIndex >= this.renders.size()) {
                    break;
                }
                BaseRender currentRender = this.renders.get(renderIndex);
                if (!targetRender.equals(currentRender)) {
                    if (insertIndex < 0 && currentRender.getRenderPriority() > targetRender.getRenderPriority()) {
                        insertIndex = renderIndex;
                    }
                    renderIndex++;
                } else if (insertIndex >= 0) {
                    this.renders.remove(renderIndex);
                    this.renders.add(insertIndex, targetRender);
                    return;
                } else {
                    break;
                }
            }
            // The target is moved forward past the lower-priority renders that follow it and lands
            // before the first render of equal or higher priority. Removing it first shifts that
            // slot down by one, hence moveIndex - 1. Example: [T=3, 1, 2, 4] gives moveIndex 3 and
            // [1, 2, 3, 4]. A target that is not in the list leaves renderIndex at size, so
            // nothing moves.
            if (renderIndex < this.renders.size()) {
                int moveIndex = renderIndex + 1;
                while (moveIndex < this.renders.size() && this.renders.get(moveIndex).getRenderPriority() < targetRender.getRenderPriority()) {
                    moveIndex++;
                }
                if (moveIndex > renderIndex + 1) {
                    this.renders.remove(renderIndex);
                    this.renders.add(moveIndex - 1, targetRender);
                }
            }
        }

        void resizeRenders() {
            for (BaseRender render : this.renders) {
                render.onPreRender();
            }
        }
    }

    /**
     * Thread bound by init; public methods refuse other threads, and null means not initialised.
     */
    private Thread workThread;

    private boolean dirty;

    private BaseSurfaceInterface targetSurface;

    private int surfaceHeight;

    private int surfaceWidth;

    /**
     * Result of the last drawSurface, which resolveResult returns while the surface is not dirty;
     * init seeds it with 2.
     */
    private int cachedResult;

    protected abstract int drawSurface(long __presentationTime);

    protected abstract void onInitGLResource();

    protected abstract void onReleaseGLResource();

    /**
     * Fails if the surface was already initialised and not released. Resetting the size to 0x0
     * means the first nonzero setSurfaceSize reports a change.
     */
    public int init() {
        if (this.workThread != null) {
            Logger.error("BribeNor.BaseSurface", "init() error! (mWorkThread != null)");
            return -1;
        }
        this.workThread = Thread.currentThread();
        this.dirty = false;
        this.cachedResult = 2;
        if (this.targetSurface != null) {
            this.targetSurface.setBackgroundColor(0.0f, 0.0f, 0.0f, 1.0f);
        }
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        return 0;
    }

    /**
     * Does nothing before init; subclass GL resources are created before each render's onInitGpu
     * runs.
     */
    protected void initGLResources() {
        if (this.workThread != null) {
            onInitGLResource();
            if (this.targetSurface != null) {
                this.targetSurface.initRenders();
            }
        }
    }

    /**
     * Releases every render and detaches the interface, so later calls that need the interface
     * return -1; clearing workThread lets init run again.
     */
    public void release() {
        if (this.workThread != Thread.currentThread()) {
            Logger.error("BribeNor.BaseSurface", "release() error! (mWorkThread != Thread.currentThread())");
            return;
        }
        if (this.targetSurface != null) {
            this.targetSurface.clearRenders();
            this.targetSurface = null;
        }
        this.workThread = null;
    }

    protected void releaseGLResources() {
        if (this.workThread != null) {
            onReleaseGLResource();
            if (this.targetSurface != null) {
                this.targetSurface.suspendRenders();
            }
        }
    }

    // Redraws only when marked dirty; otherwise returns the previous result.
    protected int resolveResult(long __presentationTime) {
        // dirty is cleared before drawing, so a setDirty(true) made during drawSurface causes
        // another draw on the next call.
        if (!this.dirty) {
            return this.cachedResult;
        }
        this.dirty = false;
        int drawSurfaceRet = drawSurface(__presentationTime);
        this.cachedResult = drawSurfaceRet;
        return drawSurfaceRet;
    }

    protected void drawBackground() {
        if (this.targetSurface != null) {
            this.targetSurface.drawBackground();
        }
    }

    public int setBackgroundColor(float r, float g, float b, float a) {
        if (this.workThread != Thread.currentThread() || this.targetSurface == null) {
            Logger.error("BribeNor.BaseSurface", "setBackgroundColor() error! (mWorkThread != Thread.currentThread() || mTargetBaseSurfaceInterface == null)");
            return -1;
        }
        this.targetSurface.setBackgroundColor(r, g, b, a);
        return 0;
    }

    /**
     * Only renders with priority zero or below that belong to this work thread may be moved; the
     * result is moveRenderToTop's 0 or -1.
     */
    public int setSourceRenderZOrderAtTheTop(BaseRender sourceRender) {
        if (this.workThread != Thread.currentThread() || this.targetSurface == null) {
            Logger.error("BribeNor.BaseSurface", "setSourceRenderZOrderAtTheTop() error! (mWorkThread != Thread.currentThread() || mTargetBaseSurfaceInterface == null)");
            return -1;
        } else if (sourceRender == null || sourceRender.getWorkThread() != this.workThread) {
            Logger.error("BribeNor.BaseSurface", "setSourceRenderZOrderAtTheTop() error! (sourceRender == null || sourceRender.getWorkThread() != mWorkThread)");
            return -1;
        } else if (sourceRender.getRenderPriority() <= 0) {
            return this.targetSurface.moveRenderToTop(sourceRender);
        } else {
            Logger.error("BribeNor.BaseSurface", "setSourceRenderZOrderAtTheTop() error! (sourceRender.getRenderPriority() > BaseRender.DEFAULT_RENDER_PRIORITY)");
            return -1;
        }
    }

    public int getSurfaceHeight() {
        if (this.workThread != Thread.currentThread()) {
            Logger.error("BribeNor.BaseSurface", "getSurfaceHeight() error! (mWorkThread != Thread.currentThread())");
            return -1;
        }
        return this.surfaceHeight;
    }

    public int getSurfaceWidth() {
        if (this.workThread != Thread.currentThread()) {
            Logger.error("BribeNor.BaseSurface", "getSurfaceWidth() error! (mWorkThread != Thread.currentThread())");
            return -1;
        }
        return this.surfaceWidth;
    }

    /**
     * Returns 1 when the size is unchanged and 0 when it changes; the subclasses shown rebuild
     * their targets only on 0. Zero sizes are accepted, negative ones are not.
     */
    public int setSurfaceSize(int width, int height) {
        if (this.workThread != Thread.currentThread()) {
            Logger.error("BribeNor.BaseSurface", "setSurfaceSize() error! (mWorkThread != Thread.currentThread())");
            return -1;
        } else if (width < 0 || height < 0) {
            Logger.error("BribeNor.BaseSurface", "setSurfaceSize() error! width = " + width + ", height = " + height);
            return -1;
        } else if (this.surfaceWidth == width && this.surfaceHeight == height) {
            return 1;
        } else {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            if (this.targetSurface == null) {
                return 0;
            }
            this.targetSurface.resizeRenders();
            return 0;
        }
    }

    protected Thread getWorkThread() {
        return this.workThread;
    }

    protected BaseSurfaceInterface getTargetSurface() {
        return this.targetSurface;
    }

    protected void setTargetSurface(BaseSurfaceInterface interfaceToAttach) {
        this.targetSurface = interfaceToAttach;
    }

    protected void setScale(float scaleX, float scaleY) {
        if (this.targetSurface != null) {
            this.targetSurface.setScale(scaleX, scaleY);
        }
    }

    protected void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (this.targetSurface != null) {
            this.targetSurface.setRenderDirty(dirty);
        }
    }

    /**
     * Without an interface the scale is 1.
     */
    protected float getScaleY() {
        if (this.targetSurface != null) {
            return this.targetSurface.getScaleY();
        }
        return 1.0f;
    }

    protected float getScaleX() {
        if (this.targetSurface != null) {
            return this.targetSurface.getScaleX();
        }
        return 1.0f;
    }
}
