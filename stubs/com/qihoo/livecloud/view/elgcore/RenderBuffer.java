// Stand-in for the Qihoo live-cloud SDK's offscreen buffer (com.qihoo.livecloud.view.elgcore
// .RenderBuffer): the project's FramebufferCore (one texture and its framebuffer, made on the
// calling GL thread) under the names the SDK's GL surface calls.
package com.qihoo.livecloud.view.elgcore;

import com.bribenor.BaseGLUtils;
import com.bribenor.FramebufferCore;

public class RenderBuffer extends FramebufferCore {
    public RenderBuffer(int width, int height) {
        init(width, height);
        onInitGLResource();
    }

    public void bind() {
        BaseGLUtils.bindFramebuffer(getFramebufferID());
    }

    public void unbind() {
        BaseGLUtils.bindFramebuffer(0);
    }

    public int getTexId() {
        return getTextureID();
    }
}
