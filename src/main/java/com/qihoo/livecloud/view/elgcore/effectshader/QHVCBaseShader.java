/*
 * Draws one texture into a viewport rectangle with an OpenGL ES 2.0 program built from a fixed
 * vertex shader and a fragment shader chosen by the caller. createShader compiles the program only
 * when needed and caches the attribute and uniform locations that prepareShader later fills.
 * onDraw ties these together: it creates the program on first use, prepares it, draws a
 * four-vertex strip, then unbinds. The matrices and vertex buffers are shared state that the
 * setters replace and that every later draw reads.
 */
package com.qihoo.livecloud.view.elgcore.effectshader;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

public class QHVCBaseShader implements QHVCInterfaceShader {
    /**
     * Compiled against the fixed vertex shader, so it must use the varying interp_tc and the
     * sampler rgb_tex, the names createShader looks up.
     */
    private String fragment;

    protected QHVCGLShader shader;
    protected int mvpMatrixLocation;
    protected int texMatrixLocation;
    protected int positionLocation;
    protected int textureCoordinateLocation;
    protected int textureLocation;

    private boolean created = false;

    /**
     * Both matrices start as identity from init, so a draw with no setter calls passes positions
     * and texture coordinates through unchanged.
     */
    protected float[] mMVPMatrix = new float[16];
    protected float[] mTexMatrix = new float[16];
    protected FloatBuffer mVertexBuffer = QHVCGLCommon.commonVertexBuffer;
    protected FloatBuffer mTexBuffer = QHVCGLCommon.commonTextureBuffer;

    private String mDefaultFragment = "precision mediump float; //指定默认精度\n" +
            "\n" +
            "varying vec2 interp_tc;\n" +
            "uniform sampler2D rgb_tex;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(rgb_tex, interp_tc);\n" +
            "}";

    public QHVCBaseShader(String frag)
    {
        fragment = frag;
        init();
    }

    public QHVCBaseShader()
    {
        fragment = mDefaultFragment;
        init();
    }

    private void init()
    {
        Matrix.setIdentityM(mMVPMatrix, 0);
        Matrix.setIdentityM(mTexMatrix, 0);
    }

    public void createShader()
    {
        if (created)
        {
            return;
        }

        String vertex =
                "varying vec2 interp_tc;\n"+
                        "\n"+
                        "uniform mat4 mvpMatrix;\n"+
                        "uniform mat4 texMatrix;\n"+
                        "\n"+
                        "attribute vec4 in_pos;\n"+
                        "attribute vec4 in_tc;\n"+
                        "\n"+
                        "void main() {\n"+
                        "    gl_Position = mvpMatrix * in_pos;\n"+
                        "    interp_tc = (texMatrix * in_tc).xy;\n"+
                        "}\n";

        // Locations are read once right after compiling, and prepareShader uses these cached
        // values instead of querying by name each frame.
        shader = new QHVCGLShader(vertex, fragment);
        positionLocation = shader.getAttribLocation("in_pos");
        textureCoordinateLocation = shader.getAttribLocation("in_tc");
        textureLocation = shader.getUniformLocation("rgb_tex");
        mvpMatrixLocation = shader.getUniformLocation("mvpMatrix");
        texMatrixLocation = shader.getUniformLocation("texMatrix");

        created = true;
    }

    public boolean isCreated()
    {
        return created;
    }

    public void onDraw(int textureId, int x, int y, int width, int height, int target)
    {
        if (!isCreated())
        {
            createShader();
        }

        // Dispatches to the subclass override, so extra uniforms are set after the base state is
        // bound and while the program is in use.
        prepareShader(textureId, width, height);
        GLES20.glViewport(x, y, width, height);
        // Four vertices as a triangle strip form one quad, so each bound buffer must hold at least
        // four x,y pairs.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // release shader
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Unbinding the texture, attributes and program keeps this shader's state out of whatever
        // GL code draws next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
        GLES20.glUseProgram(0);
    }

    @Override
    public void onDrawTwoInput(int textureId1, int textureId2, int x, int y, int width, int height, int target) {

    }


    /**
     * Needs createShader to have run first, because it uses shader and the cached locations
     * directly.
     */
    public void prepareShader(int textureId, int width, int height)
    {
        shader.useProgram();

        // bit map texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mMVPMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, mTexMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        // Two floats per vertex with an 8-byte stride means the buffer is tightly packed x,y pairs
        // of 4-byte floats.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);

        GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 8, mTexBuffer);
    }

    public void releaseShader()
    {
        if (!created)
        {
            return;
        }

        shader.release();
        // Clearing the flag lets onDraw see the released state and recompile on its next call.
        shader = null;
        created = false;
    }

    public void setMVPMatrix(float[] matrix)
    {
        // Keeps the caller's array itself, so later changes the caller makes to it show up on the
        // next draw.
        mMVPMatrix = matrix;
    }

    public void setTexMatrix(float[] matrix)
    {
        mTexMatrix = matrix;
    }

    public void setVertexCoordinateBuffer(FloatBuffer buffer)
    {
        mVertexBuffer = buffer;
    }

    public void setTexCoordinateBuffer(FloatBuffer buffer)
    {
        mTexBuffer = buffer;
    }

}
