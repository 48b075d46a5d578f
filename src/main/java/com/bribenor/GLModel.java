/*
 * Holds a mesh's vertex and index data and uploads them into two GL buffer objects, first the
 * vertices and then the indices, once an owning thread is set. createBuffers does nothing without
 * that thread or once buffers exist, and release frees them only on the owning thread before
 * clearing ownership.
 */
package com.bribenor;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GLModel {
    private FloatBuffer vertexBuffer;
    private int vertexCount;
    private IntBuffer indexBuffer;
    private int indexCount;
    private Thread workThread;
    private int [] buffers;

    public Thread getWorkThread() {
        return workThread;
    }

    protected void createBuffers() {
        if (workThread == null) {
            return;
        }
        if (buffers != null) {
            return;
        }
        buffers = BaseGLUtils.genBuffers(2);
        BaseGLUtils.uploadVertexBuffer(buffers[0], vertexCount, vertexBuffer);
        BaseGLUtils.uploadIndexBuffer(buffers[1], indexCount, indexBuffer);
    }

    protected void deleteBuffers() {
        if (workThread == null) {
            return;
        }
        if (buffers != null) {
            BaseGLUtils.deleteBuffers(buffers);
        }
    }

    public void release() {
        if (workThread != Thread.currentThread()) {
            return;
        }
        deleteBuffers();
        workThread = null;
    }

}
