/*
 * Holds one 2D texture and a framebuffer that renders into it, tied to the thread that called
 * init. init stores the size, onInitGLResource creates the GL objects, setFramebufferSize
 * recreates them at a new size, and onReleaseGLResource or release deletes them. Calls from other
 * threads are logged and refused.
 */
package com.bribenor;

import egl.EglCoreImpl;
import com.gartano.cp.common.util.Logger;

public class FramebufferCore {
    private Thread workThread;
    private int framebufferWidth;
    private int framebufferHeight;
    private int[] textureIds;
    private int[] framebufferIds;

    public int getFramebufferHeight() {
        return framebufferHeight;
    }

    /**
     * Returns -1 from another thread and 0 before the GL objects exist.
     */
    public int getFramebufferID() {
        if (workThread != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferCore", "getFramebufferID() error! (mWorkThread != Thread.currentThread())");
            return -1;
        }
        int[] ids = framebufferIds;
        if (ids != null) {
            return ids[0];
        }
        return 0;
    }

    public int getFramebufferWidth() {
        return framebufferWidth;
    }

    public int getTextureID() {
        if (workThread != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferCore", "getTextureID() error! (mWorkThread != Thread.currentThread())");
            return -1;
        }
        int[] ids = textureIds;
        if (ids != null) {
            return ids[0];
        }
        return 0;
    }

    public Thread getWorkThread() {
        return workThread;
    }

    /**
     * Only negative sizes are rejected, so 0x0 is accepted; a second init before release fails.
     */
    public int init(int __framebufferWidth, int __framebufferHeight) {
        if (__framebufferWidth < 0 || __framebufferHeight < 0) {
            Logger.error("BaseRender.FramebufferCore", "init() error! width = " + __framebufferWidth + ", height = " + __framebufferHeight);
            return -1;
        } else if (workThread != null) {
            Logger.error("BaseRender.FramebufferCore", "init() error! (mWorkThread != null)");
            return -1;
        } else {
            workThread = Thread.currentThread();
            framebufferWidth = __framebufferWidth;
            framebufferHeight = __framebufferHeight;
            return 0;
        }
    }

    /**
     * Each object is created only when missing, so calling this again keeps the existing ones. The
     * texture is made first, with no pixel data, because the framebuffer is built around
     * textureIds.
     */
    public void onInitGLResource() {
        if (workThread != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferCore", "onInitGLResource() error! (mWorkThread != Thread.currentThread())");
            return;
        }
        if (textureIds == null) {
            textureIds = BaseGLUtils.genTextures(1, BaseGLUtils.TextureType.TEXTURE_2D);
            BaseGLUtils.uploadTexture2D(textureIds[0], framebufferWidth, framebufferHeight, null);
        }
        if (framebufferIds == null) {
            framebufferIds = BaseGLUtils.createFramebuffersForTextures(textureIds, framebufferWidth, framebufferHeight);
        }
    }

    /**
     * The thread is cleared after the GL objects are deleted, so init can run again.
     */
    public void release() {
        if (workThread != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferCore", "release() error! (mWorkThread != Thread.currentThread())");
            return;
        }
        onReleaseGLResource();
        framebufferWidth = 0;
        framebufferHeight = 0;
        workThread = null;
    }

    public void onReleaseGLResource() {
        if (workThread != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferCore", "onReleaseGLResource() error! (mWorkThread != Thread.currentThread())");
            return;
        }
        // Framebuffers are deleted before the textures they draw into.
        int[] framebuffers = framebufferIds;
        if (framebuffers != null) {
            BaseGLUtils.deleteFramebuffers(framebuffers);
            framebufferIds = null;
        }
        int[] textures = textureIds;
        if (textures != null) {
            BaseGLUtils.deleteTextures(textures);
            textureIds = null;
        }
    }

    /**
     * The size is checked before the thread. When the size changes while the GL objects exist,
     * they are released and, if EGL is supported, recreated at the new size. Without GL objects
     * only the stored size changes, and it takes effect at the next onInitGLResource. The same
     * size returns 0 and changes nothing.
     */
    public int setFramebufferSize(int __framebufferWidth, int __framebufferHeight) {
        if (__framebufferWidth < 0 || __framebufferHeight < 0) {
            Logger.error("BaseRender.FramebufferCore", "setFramebufferSize() error! width = " + __framebufferWidth + ", height = " + __framebufferHeight);
            return -1;
        } else if (workThread != Thread.currentThread()) {
            Logger.error("BaseRender.FramebufferCore", "setFramebufferSize() error! (mWorkThread != Thread.currentThread())");
            return -1;
        } else {
            if (!(__framebufferWidth == framebufferWidth && __framebufferHeight == framebufferHeight)) {
                framebufferWidth = __framebufferWidth;
                framebufferHeight = __framebufferHeight;
                if (framebufferIds != null) {
                    onReleaseGLResource();
                    if (EglCoreImpl.isSupported()) {
                        onInitGLResource();
                    }
                }
            }
            return 0;
        }
    }
}
