// Stand-in for the Qihoo live-cloud SDK's GL program (effectshader.QHVCGLShader): a program linked
// from a vertex and a fragment source by the project's BaseGLUtils (0 when it does not build), its
// locations by name, use and delete. Needs a current GL context.
package com.qihoo.livecloud.view.elgcore.effectshader;

import android.opengl.GLES20;

import com.bribenor.BaseGLUtils;

public class QHVCGLShader {
    private int program;

    public QHVCGLShader(String vertex, String fragment) {
        program = BaseGLUtils.createProgram(vertex, fragment);
    }

    public int getAttribLocation(String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public void useProgram() {
        BaseGLUtils.useProgram(program);
    }

    public void release() {
        BaseGLUtils.deleteProgram(program);
        program = 0;
    }
}
