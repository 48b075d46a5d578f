// Stand-in for the Qihoo live-cloud SDK's GL helpers (com.qihoo.livecloud.view.elgcore
// .BaseGLRender): the project's BaseGLUtils (texture and blend types, programs, textures, draws)
// plus the calls the SDK's GL surface makes by uniform and attribute name. Every call needs a
// current GL context on the calling thread.
package com.qihoo.livecloud.view.elgcore;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.bribenor.BaseGLUtils;

import java.nio.FloatBuffer;

public class BaseGLRender extends BaseGLUtils {
    /** A compiled shader, or 0 when it does not compile. */
    public static int createShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == GLES20.GL_FALSE) {
            Log.d("Shader", "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static int[] genTextures(TextureType type) {
        return genTextures(1, type);
    }

    public static void vertexAttribPointer(int program, String name, int size, FloatBuffer buffer) {
        bindVertexAttribute(GLES20.glGetAttribLocation(program, name), size, buffer);
    }

    public static void uniformMatrix4fv(int program, String name, float[] matrix) {
        setUniformMatrix4(GLES20.glGetUniformLocation(program, name), matrix);
    }

    public static void uniform1f(int program, String name, float value) {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, name), value);
    }

    public static void uniformTexture(int program, String name, int unit) {
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, name), unit);
    }

    public static void bindTexture(int unit, TextureType type, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(type == TextureType.TEXTURE_EXTERNAL_OES ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
    }

    public static void drawArrays(boolean blend, BlendSrcType src, int count) {
        drawWithBlend(blend, src, count);
    }

    public static void clear(float r, float g, float b, float a) {
        clearScreen(r, g, b, a);
    }

    public static void viewport(int x, int y, int width, int height) {
        setViewport(x, y, width, height);
    }
}
