// Stand-in for the Qihoo live-cloud SDK's quality-filter drawer (effectshader.QHVCEditQualityDrawer):
// draws a texture through an effect's shader at the effect's intensity over the whole given size.
package com.qihoo.livecloud.view.elgcore.effectshader;

public class QHVCEditQualityDrawer {
    public void draw(QHVCEditQualityEffect effect, int textureId, int width, int height, int target) {
        effect.shader.setIntensity(effect.intensity);
        effect.shader.onDraw(textureId, 0, 0, width, height, target);
    }
}
