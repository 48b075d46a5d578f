// Stand-in for the Qihoo live-cloud SDK's shared GL data (effectshader.QHVCGLCommon): the
// full-viewport quad as a four-vertex triangle strip and its texture coordinates, two floats each,
// in direct native-order buffers.
package com.qihoo.livecloud.view.elgcore.effectshader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class QHVCGLCommon {
    public static final FloatBuffer commonVertexBuffer = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    public static final FloatBuffer commonTextureBuffer = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
