package com.qihoo.livecloud.view.elgcore

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.FloatBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Once the display surface is set, the GL surface hands its own SurfaceTexture to the decoder and
 * draws each decoded frame (through the render listener's fragment shader when it gives one); the
 * first frame is reported on the fourth frame drawn.
 */
@RunWith(RobolectricTestRunner::class)
class SurfaceTextureEGLSurfaceTest {

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    @Test
    fun decodedFramesAreDrawnIntoTheDisplay() {
        val gl = SurfaceTextureEGLSurface()
        var decoded: SurfaceTexture? = null
        var firstFrame = false
        val draws = CopyOnWriteArrayList<String>()
        gl.init(object : SurfaceTextureEGLSurface.SurfaceTextureListener {
            override fun onFirstFrameAvailable() { firstFrame = true }
            override fun onSurfaceTextureCreated(surfaceTexture: SurfaceTexture) { decoded = surfaceTexture }
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture) {}
        }, object : SurfaceTextureEGLSurface.SurfaceTextureRenderListener {
            override fun onCreateProgram(program: Int) {}
            override fun onCreateShader(type: Int) = if (type == GLES20.GL_FRAGMENT_SHADER) 77 else 0
            override fun onDeleteProgram(program: Int) {}
            override fun onDeleteShader(shader: Int) { draws.add("deleted $shader") }
            override fun onDraw(program: Int, vertexs: FloatBuffer, texCoords: FloatBuffer, textureMatrix: FloatArray,
                                texUnit: Int, texTarget: Int, texId: Int) { draws.add("frame") }
        })
        gl.setSurface(SurfaceTexture(0))
        // the GL thread hands out the SurfaceTexture before it builds the program and deletes its shaders
        waitFor { decoded != null && draws.isNotEmpty() }
        assertEquals(listOf("deleted 77"), draws)

        for (i in 1..4) {
            assertFalse(firstFrame)
            gl.onFrameAvailable(decoded)
            waitFor { draws.size == i + 1 }
        }
        waitFor { firstFrame }
        gl.release()
    }
}
