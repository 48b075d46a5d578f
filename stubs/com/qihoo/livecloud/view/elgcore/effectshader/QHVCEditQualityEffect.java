// Stand-in for the Qihoo live-cloud SDK's picture-quality effect (effectshader.QHVCEditQualityEffect):
// one filter of the GL surface's chain, the quality shader that draws it (blur, brightness...) and
// its intensity in [0, 1].
package com.qihoo.livecloud.view.elgcore.effectshader;

public class QHVCEditQualityEffect {
    public final QHVCEditBaseQualityShader shader;
    public final float intensity;

    public QHVCEditQualityEffect(QHVCEditBaseQualityShader shader, float intensity) {
        this.shader = shader;
        this.intensity = intensity;
    }

    @Override
    public String toString() {
        return shader.getClass().getSimpleName() + "(" + intensity + ")";
    }
}
