/*
 * Draws one source surface's texture into the render's viewport. setupResources takes the single
 * source node, and onInitGpu builds a shader program to match that source's texture kind. Each
 * frame, onPrepareFrame rebuilds the transform and onDraw binds the quad, the matrix and the
 * texture, then draws. onNodeRemoved clears the source, which keeps isRenderable false until
 * setupResources gives it another one.
 */
package com.bribenor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Draws one source texture as a quad into the render's viewport, scaled by its display mode
 * (FIT letterboxes, CLIP crops).
 */
public class TextureRender extends BaseRender {
    /**
     * Moves each quad corner through uMatrix and passes the texture coordinate through unchanged,
     * so mirroring and display-mode scaling act only on positions.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "uniform mat4 uMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_2D =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }\n";
    /**
     * External textures, as made by initSurface, need the GL_OES_EGL_image_external directive and
     * a samplerExternalOES sampler; a plain sampler2D cannot read them.
     */
    private static final String FRAGMENT_OES =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() { gl_FragColor = texture2D(uTexture, vTexCoord); }\n";
    /**
     * Corners in clip space, ordered bottom-left, bottom-right, top-left, top-right for a
     * four-vertex strip; TEX pairs each corner with the same corner of the texture.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final FloatBuffer quad = floats(QUAD);
    private final FloatBuffer tex = floats(TEX);
    private final float[] matrix = new float[16];
    private TextureSurface source;
    private int program;

    /**
     * GL reads vertex data from native memory, so the buffer is direct and in native byte order,
     * at 4 bytes per float; the position goes back to 0 so GL reads from the first value.
     */
    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    protected boolean isRenderable() {
        // onPrepareFrame and onDraw use source without a null check, so this is false with no
        // source, or after onNodeRemoved, and also for an empty viewport.
        return source != null && viewportWidth > 0 && viewportHeight > 0;
    }

    @Override
    protected int setupResources(TextureSurface[] nodes, BaseSurface surface) {
        // Exactly one non-null node is accepted; otherwise -1 is returned and any earlier source
        // stays in place.
        if (nodes == null || nodes.length != 1 || nodes[0] == null) {
            return -1;
        }
        source = nodes[0];
        return 0;
    }

    @Override
    protected void onInitGpu() {
        // The type is read once, when the GPU is set up; anything other than TEXTURE_2D gets the
        // OES shader.
        String fragment = source.getTextureType() == BaseGLUtils.TextureType.TEXTURE_2D ? FRAGMENT_2D : FRAGMENT_OES;
        program = BaseGLUtils.createProgram(VERTEX_SHADER, fragment);
    }

    @Override
    protected void onReleaseGpu() {
        // 0 means no program, so a second release does nothing.
        if (program != 0) {
            BaseGLUtils.deleteProgram(program);
            program = 0;
        }
    }

    @Override
    protected void onNodeRemoved(TextureSurface node) {
        if (node == source) {
            source = null;
        }
    }

    @Override
    protected void onPrepareFrame(long pts) {
        // Reset to identity on every frame so that scales do not pile up from frame to frame;
        // mirroring negates x to flip the picture left to right.
        Matrix.setIdentityM(matrix, 0);
        if (source.isMirrored()) {
            Matrix.scaleM(matrix, 0, -1f, 1f, 1f);
        }
        multiply2DScaleMatrix2(displayMode, source.getSurfaceWidth(), source.getSurfaceHeight(),
                viewportWidth, viewportHeight, matrix);
    }

    @Override
    protected void onDraw(long pts) {
        // Locations are looked up by name on every draw, so they always match the current program.
        BaseGLUtils.useProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        BaseGLUtils.bindVertexAttribute(position, 2, quad);
        BaseGLUtils.bindVertexAttribute(texCoord, 2, tex);
        BaseGLUtils.setUniformMatrix4(GLES20.glGetUniformLocation(program, "uMatrix"), matrix);
        BaseGLUtils.bindTextureToUnit(GLES20.glGetUniformLocation(program, "uTexture"), 0,
                source.getTextureType(), source.getTextureID());
        // Blending on source alpha lets transparent parts of the source show the target
        // underneath; the attributes are disabled afterwards so they do not stay enabled for later
        // draws.
        BaseGLUtils.drawWithBlend(true, BaseGLUtils.BlendSrcType.BLEND_SRC_ALPHA, 4);
        BaseGLUtils.disableVertexAttribute(position);
        BaseGLUtils.disableVertexAttribute(texCoord);
    }
}
