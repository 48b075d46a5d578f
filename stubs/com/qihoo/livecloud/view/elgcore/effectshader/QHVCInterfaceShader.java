// Stand-in for the Qihoo live-cloud SDK's shader interface (effectshader.QHVCInterfaceShader): a
// shader draws one texture, or two, into the current framebuffer's viewport.
package com.qihoo.livecloud.view.elgcore.effectshader;

public interface QHVCInterfaceShader {
    void onDraw(int textureId, int x, int y, int width, int height, int target);

    void onDrawTwoInput(int textureId1, int textureId2, int x, int y, int width, int height, int target);
}
