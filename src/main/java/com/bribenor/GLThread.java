/*
 * Owns a worker thread's EGL context together with the surfaces and models that use it. start runs
 * on the thread, records it as the owner, optionally creates the context and then runs the start
 * task. Surfaces and models are kept in lists, so creating the context binds each listed EGL
 * surface to it, sets up each surface's GL resources and uploads model buffers, and destroying it
 * undoes these steps in reverse. Most methods check that they are called on the owning thread and
 * that objects passed in belong to it, and otherwise log an error and return -1 or null.
 */
package com.bribenor;

import java.util.ArrayList;

import egl.EglCore;
import egl.EglCoreImpl;
import com.gartano.cp.common.util.Logger;
import startup.StartTask;
import task.IntTask;
import task.Resource;
import worker.WorkThread;

public class GLThread extends WorkThread {
    public interface RendererHandle extends Resource {
        void dispose();
    }

    public interface RenderConfig {
    }

    /**
     * Every surface whose GL resources follow the context. EGL surfaces made here are also kept in
     * eglSurfaces, the list rebound whenever the context is created or destroyed.
     */
    private final ArrayList<BaseSurface> surfaces = new ArrayList<>();
    private final ArrayList<GLModel> models = new ArrayList<>();
    protected RendererHandle renderer;
    /**
     * Set by start to the thread that ran it and cleared by release; every ownership check
     * compares against it.
     */
    private Thread workThread;
    private EglCore eglCore;
    private final ArrayList<EGLSurface> eglSurfaces = new ArrayList<>();

    public static int startThread(GLThread glThread, RendererHandle renderer, RenderConfig renderConfig, boolean needEglContext, IntTask task) {
        return glThread.start(renderer, renderConfig, needEglContext, task);
    }

    /**
     * Creates the context lazily, and a call while one exists just returns 0. The context is made
     * current first, because the surfaces are then rebound to it, their GL resources created and
     * the model buffers uploaded, in that order.
     */
    private int createEglContext() {
        if (Thread.currentThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "createEglContext() error! (Thread.currentThread() != mWorkThread)");
            return -1;
        }
        if (eglCore == null) {
            eglCore = new EglCoreImpl(null, 1);
            eglCore.makeCurrent(null);
            for (EGLSurface es: eglSurfaces) {
                es.setEglCore(eglCore);
            }
            for (BaseSurface bs: surfaces) {
                bs.initGLResources();
            }
            for (GLModel model: models) {
                model.createBuffers();
            }
        }
        return 0;
    }

    /**
     * Reverses createEglContext. GL resources and model buffers are freed while the context still
     * exists, the EGL surfaces are then detached, and only after that is the context released and
     * cleared.
     */
    private void destroyEglContext() {
        if (Thread.currentThread() != workThread) {
            return;
        }
        if (eglCore == null) {
            return;
        }
        for (BaseSurface bs: surfaces) {
            bs.releaseGLResources();
        }
        for (GLModel model: models) {
            model.deleteBuffers();
        }
        for (EGLSurface es: eglSurfaces) {
            es.setEglCore(null);
        }
        eglCore.release();
        eglCore = null;
    }

    /**
     * The calling thread becomes the owner before the context is made, since createEglContext
     * refuses any other thread; the task's return value becomes the start result.
     */
    private int start(RendererHandle renderer, RenderConfig renderConfig, boolean needEglContext, IntTask task) {
        this.renderer = renderer;
        workThread = Thread.currentThread();
        if (needEglContext) {
            createEglContext();
        }
        if (task != null) {
            return task.run();
        }
        return 0;
    }

    /**
     * Returns null off the owning thread or when initialisation fails. The surface gets the
     * current context, which is null before createEglContext, and joins both lists so that a later
     * context creation rebinds it and sets up its GL resources.
     */
    protected MultiTargetEGLSurface newLiveBaseSurface(boolean needQuality) {
        if (Thread.currentThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "newLiveSurfaceBaseSurface() error! (Thread.currentThread() != mWorkThread)");
            return null;
        }
        MultiTargetEGLSurface multiTargetEGLSurface = new MultiTargetEGLSurface();
        if (multiTargetEGLSurface.initWithPresentation(needQuality) < 0) {
            return null;
        }
        multiTargetEGLSurface.setEglCore(eglCore);
        this.surfaces.add(multiTargetEGLSurface);
        this.eglSurfaces.add(multiTargetEGLSurface);
        return multiTargetEGLSurface;
    }

    public int onCreateEglContext() {
        return createEglContext();
    }

    /**
     * Only surfaces owned by this thread are accepted. The surface is removed from the list before
     * release, and removing an absent entry just returns false.
     */
    public int releaseBaseSurface(BaseSurface baseSurface) {
        if (Thread.currentThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "releaseBaseSurface(BaseSurface) error! (Thread.currentThread() != mWorkThread)");
            return -1;
        }
        if (baseSurface == null || baseSurface.getWorkThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "releaseBaseSurface(BaseSurface) error! (baseSurface == null || baseSurface.getWorkThread() != mWorkThread)");
            return -1;
        }
        this.surfaces.remove(baseSurface);
        baseSurface.release();
        return 0;
    }

    /**
     * Drops the surface from the rebind list, then releases it through releaseBaseSurface, which
     * also drops it from surfaces; that call's result is returned.
     */
    protected int releaseEglSurface(EGLSurface eglSurface) {
        if (Thread.currentThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "releaseEGLSurfaceBaseSurface(EGLSurfaceBaseSurface) error! (Thread.currentThread() != mWorkThread)");
            return -1;
        }
        if (eglSurface == null || eglSurface.getWorkThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "releaseEGLSurfaceBaseSurface(EGLSurfaceBaseSurface) error! (baseSurface == null || baseSurface.getWorkThread() != mWorkThread)");
            return -1;
        }
        this.eglSurfaces.remove(eglSurface);
        return releaseBaseSurface(eglSurface);
    }

    @Override
    protected void release() {
        // Disposes the renderer, then destroys the context while the surfaces and models are still
        // listed, so their GL objects are freed first. Any surface still listed after that is
        // logged as a warning and released, models are released last, and ownership is cleared
        // before the parent release.
        if (renderer != null) {
            renderer.dispose();
            renderer = null;
        }
        destroyEglContext();
        eglSurfaces.clear();
        while (this.surfaces.size() > 0) {
            Logger.warn("BaseRender.BaseGLThread", "release() warning! mBaseSurfaceQueue is not empty.");
            BaseSurface baseSurface = this.surfaces.remove(0);
            baseSurface.release();
        }
        while (this.models.size() > 0) {
            GLModel model = this.models.remove(0);
            model.release();
        }
        workThread = null;
        super.release();
    }

    /**
     * Checks the thread and the single source, then wraps the source in a one-element array for
     * addBaseRenderWithSources.
     */
    public BaseRender addBaseRender(TextureSurface sourceBaseSurface, BaseRender baseRender, BaseSurface targetBaseSurface, boolean flipTexture) {
        if (Thread.currentThread() != this.workThread) {
            Logger.error("BaseRender.BaseGLThread", "addBaseRender(SourceBaseSurface) error! (Thread.currentThread() != mWorkThread)");
            return null;
        }
        if (sourceBaseSurface == null || sourceBaseSurface.getWorkThread() != this.workThread) {
            Logger.error("BaseRender.BaseGLThread", "addBaseRender(SourceBaseSurface) error! (source == null || source.getWorkThread() != mWorkThread)");
            return null;
        }
        return addBaseRenderWithSources(new TextureSurface[] {sourceBaseSurface}, baseRender, targetBaseSurface, flipTexture);
    }

    public BaseRender addBaseRenderDefault(TextureSurface sourceBaseSurface, BaseSurface targetBaseSurface, boolean flipTexture) {
        return addBaseRender(sourceBaseSurface, null, targetBaseSurface, flipTexture);
    }

    /**
     * Validates everything before changing any state. The models and sources arrays may be null
     * but may not contain null or foreign entries, and the target must belong to this thread and
     * provide a target interface. Sources are tracked only when attachRender returns a render; a
     * source already tracked is refused by addBaseSurface with a warning, and this method ignores
     * that result.
     */
    public BaseRender addBaseRenderWithModels(GLModel[] models, TextureSurface[] sourceBaseSurfaces, BaseRender baseRender, BaseSurface targetBaseSurface, boolean flipTexture) {
        if (Thread.currentThread() != this.workThread) {
            Logger.error("BaseRender.BaseGLThread", "addBaseRender(SourceBaseSurface[]) error! (Thread.currentThread() != mWorkThread)");
            return null;
        }

        if (models != null) {
            for (GLModel model: models) {
                if (model == null || model.getWorkThread() != workThread) {
                    Logger.error("BaseRender.BaseGLThread", "addBaseRender(BaseModel[]) error! (model == null || model.getWorkThread() != mWorkThread)");
                    return null;
                }
            }
        }

        if (sourceBaseSurfaces != null) {
            for (BaseSurface bs: sourceBaseSurfaces) {
                if (bs == null || bs.getWorkThread() != workThread) {
                    Logger.error("BaseRender.BaseGLThread", "addBaseRender(SourceBaseSurface[]) error! (source == null || source.getWorkThread() != mWorkThread)");
                    return null;
                }
            }
        }

        if (targetBaseSurface == null || targetBaseSurface.getWorkThread() != this.workThread) {
            Logger.error("BaseRender.BaseGLThread", "addBaseRender(SourceBaseSurface[]) error! (target == null || target.getWorkThread() != mWorkThread)");
            return null;
        }

        BaseSurface.BaseSurfaceInterface targetInterface = targetBaseSurface.getTargetSurface();
        if (targetInterface == null) {
            Logger.error("BaseRender.BaseGLThread", "addBaseRender(SourceBaseSurface[]) error! (targetInterface == null)");
            return null;
        }

        BaseRender baseRenderer = targetInterface.attachRender(models, sourceBaseSurfaces, baseRender, flipTexture);
        if (baseRenderer != null) {
            if (sourceBaseSurfaces != null) {
                for (BaseSurface source: sourceBaseSurfaces) {
                    addBaseSurface(source);
                }
            }
        }
        return baseRenderer;
    }

    public BaseRender addBaseRenderWithSources(TextureSurface[] sourceBaseSurfaces, BaseRender baseRender, BaseSurface targetBaseSurface, boolean flipTexture) {
        return addBaseRenderWithModels(null, sourceBaseSurfaces, baseRender, targetBaseSurface, flipTexture);
    }

    /**
     * Duplicates are found by identity with a linear scan and rejected with -1, so each surface is
     * tracked at most once.
     */
    public int addBaseSurface(BaseSurface baseSurface) {
        if (Thread.currentThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "addBaseSurface(BaseSurface) error! (Thread.currentThread() != mWorkThread)");
            return -1;
        }
        if (baseSurface == null || baseSurface.getWorkThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "addBaseSurface(BaseSurface) error! (baseSurface == null || baseSurface.getWorkThread() != mWorkThread)");
            return -1;
        }
        for (BaseSurface bs: surfaces) {
            if (bs == baseSurface) {
                Logger.warn("BaseRender.BaseGLThread", "addBaseSurface() wraning! baseSurface has exist");
                return -1;
            }
        }
        surfaces.add(baseSurface);
        return 0;
    }

    public Thread getWorkThread() {
        return workThread;
    }

    /**
     * Passes a StartTask built from this thread, the renderer, the config, the context flag and
     * the task to the parent's launch, and returns launch's result.
     */
    public int runOnThread(IntTask task, boolean needEglContext, RendererHandle renderer, RenderConfig renderConfig) {
        return super.launch(new StartTask(this, renderer, renderConfig, needEglContext, task), renderer);
    }

    /**
     * Works like newLiveBaseSurface but for a single EGLSurface: it returns null off the owning
     * thread or on failed initialisation, and otherwise the surface is bound to the current
     * context and added to both lists.
     */
    protected EGLSurface newEglBaseSurface(boolean needQuality) {
        if (Thread.currentThread() != workThread) {
            Logger.error("BaseRender.BaseGLThread", "newEGLSurfaceBaseSurface() error! (Thread.currentThread() != mWorkThread)");
            return null;
        }
        EGLSurface EGLSurfaceBaseSurface = new EGLSurface();
        if (EGLSurfaceBaseSurface.initWithPresentation(needQuality) < 0) {
            return null;
        }
        EGLSurfaceBaseSurface.setEglCore(eglCore);
        this.surfaces.add(EGLSurfaceBaseSurface);
        this.eglSurfaces.add(EGLSurfaceBaseSurface);
        return EGLSurfaceBaseSurface;
    }

}
