/*
 * Scales colour brightness from the inherited intensity, where 0.5 leaves the image unchanged.
 * prepareShader sends intensity minus 0.5, and the shader multiplies RGB by one plus that value,
 * then clamps the result to 0..1.
 */
package com.qihoo.livecloud.view.elgcore.effectshader;

public class QHVCEditBrightnessShader extends QHVCEditBaseQualityShader {

    /**
     * @brief Brightness Adjust 0.5 为原亮度
     */
    private static final String fragmentStr =
            "precision mediump float; //指定默认精度\n" +
                    "varying vec2 interp_tc;\n" +
                    "uniform sampler2D rgb_tex;\n" +
                    "uniform float intensity;\n" +
                    "vec4 customBrightness(sampler2D inputImage, vec2 interp_tc,float brightness)\n" +
                    "{\n" +
                    "    vec4 inputPixel = texture2D(inputImage, interp_tc);\n" +
                    "    \n" +
                    "    if(abs(brightness) < 0.001) return inputPixel;\n" +
                    "    inputPixel.rgb = vec3(inputPixel.rgb * vec3(1.0 + brightness));\n" +
                    "    inputPixel = clamp(inputPixel, 0.0, 1.0);\n" +
                    "    \n" +
                    "    return inputPixel;\n" +
                    "}\n" +
                    "void main() {\n" +
                    "     gl_FragColor = customBrightness(rgb_tex, interp_tc,intensity);\n" +
                    " }\n";

    public QHVCEditBrightnessShader()
    {
        super(fragmentStr);
    }

    public void prepareShader(int textureId, int width, int height)
    {
        // shift to a signed offset for the uniform only, keeping the stored intensity
        float intensity = mIntensity;
        // With intensity in 0..1 the uniform spans -0.5..0.5; for example, 0.8 sends 0.3 and
        // scales colours by 1.3, while 0.5 sends 0 and the shader returns the pixel as is.
        mIntensity -= 0.5;
        super.prepareShader(textureId,width,height);
        // Without this restore, each draw would lower the value by another 0.5.
        mIntensity = intensity;
    }

}
