/*
 * Blurs the texture by summing seven weighted samples along a diagonal line through each pixel,
 * with the spread scaled by intensity. On top of the inherited uniforms, it supplies resolution,
 * which is the draw width and height, so that offsets measured in pixels become offsets in texture
 * coordinates.
 */
package com.qihoo.livecloud.view.elgcore.effectshader;

import android.opengl.GLES20;

public class QHVCEditBlurShader extends QHVCEditBaseQualityShader {

    /**
     * The same intensity drives both axes of each offset, so the taps step along the x=y diagonal;
     * an intensity of 0 makes every offset zero, and all seven taps then read the same texel.
     */
    private static String mDefaultFragment =
                "precision mediump float; //指定默认精度\n" +
                "varying highp vec2 interp_tc;\n" +
                "\n" +
                "uniform sampler2D rgb_tex;\n" +
                        "uniform highp vec2 resolution;\n" +
                        "uniform highp float intensity;\n" +
                "\n" +
                "void main() {\n" +
                "\t highp vec4 color = vec4(0.0);\n" +
                "    highp vec2 off1 = vec2(1.411764705882353) * vec2(intensity,intensity);\n" +
                "\t highp vec2 off2 = vec2(3.2941176470588234) * vec2(intensity,intensity);\n" +
                "\t highp vec2 off3 = vec2(5.176470588235294) * vec2(intensity,intensity);\n" +
                "\t color += texture2D(rgb_tex, interp_tc) * 0.1964825501511404;\n" +
                "\t color += texture2D(rgb_tex, interp_tc + (off1 / resolution)) * 0.2969069646728344;\n" +
                "\t color += texture2D(rgb_tex, interp_tc - (off1 / resolution)) * 0.2969069646728344;\n" +
                "\t color += texture2D(rgb_tex, interp_tc + (off2 / resolution)) * 0.09447039785044732;\n" +
                "    color += texture2D(rgb_tex, interp_tc - (off2 / resolution)) * 0.09447039785044732;\n" +
                "\t color += texture2D(rgb_tex, interp_tc + (off3 / resolution)) * 0.010381362401148057;\n" +
                "\t color += texture2D(rgb_tex, interp_tc - (off3 / resolution)) * 0.010381362401148057;\n" +
                "\t gl_FragColor = color;\n" +
                "}\n";

    private int resolutionLoc;

    public QHVCEditBlurShader()
    {
        super(mDefaultFragment);
    }

    @Override
    public void createShader()
    {

        if (isCreated())
        {
            return;
        }
        super.createShader();

        resolutionLoc = shader.getUniformLocation("resolution");

    }

    @Override
    public void prepareShader(int textureId, int width, int height)
    {
        super.prepareShader(textureId,width,height);
        // Takes the viewport size given to onDraw, so a one-pixel offset at width 1280 becomes
        // 1/1280 in texture space.
        GLES20.glUniform2f(resolutionLoc,width,height);
    }



}
