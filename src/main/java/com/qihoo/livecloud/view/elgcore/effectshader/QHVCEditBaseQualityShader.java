/*
 * Adds a float intensity uniform to the base texture shader, keeps it between 0 and 1, and uploads
 * it on each prepareShader after the base state is bound.
 */
package com.qihoo.livecloud.view.elgcore.effectshader;

import android.opengl.GLES20;

public class QHVCEditBaseQualityShader extends QHVCBaseShader implements QHVCInterfaceShader{

    protected float mIntensity;

    private int mIntensityLoc;

    public QHVCEditBaseQualityShader(String frag)
    {
        super(frag);
    }

    public QHVCEditBaseQualityShader()
    {
        super();
    }

    public void createShader()
    {

        if (isCreated())
        {
            return;
        }
        super.createShader();
        // Looked up only on first creation, because once the program exists the isCreated check
        // above returns first.
        mIntensityLoc = shader.getUniformLocation("intensity");

    }

    public void prepareShader(int textureId, int width, int height)
    {
        super.prepareShader(textureId, width, height);

        GLES20.glUniform1f(mIntensityLoc, mIntensity);
    }

    public void setIntensity(float val)
    {
        mIntensity = val;
        // Clamps into 0..1, so -0.2 stores 0 and 1.7 stores 1.0.
        if (mIntensity < 0)
        {
            mIntensity = 0;
        }
        if (mIntensity > 1.0)
        {
            mIntensity = 1.0f;
        }
    }
}
