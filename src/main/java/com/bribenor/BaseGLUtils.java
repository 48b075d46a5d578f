/*
 * Static helpers around OpenGL ES 2.0 calls for building shader programs, creating and freeing
 * buffers, textures and framebuffers, binding vertex data and textures, and drawing blended
 * triangle strips. A typical path: createProgram or createProgramChecked builds a program,
 * collectTextureBindings lists its attributes and uniforms and gives each sampler uniform a
 * texture unit, then useProgram, bindTextureToUnit, bindVertexAttribute and drawWithBlend render
 * with it. The only mutable static state read by the methods is checkErrors, which decides whether
 * checkGlError does anything. Apart from clampUnit and textureTypeFromTarget, each method issues
 * GL calls and so needs a current context on the calling thread.
 */
package com.bribenor;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

public class BaseGLUtils {
    /**
     * texture type
     */
    public enum TextureType {
        /**
         * Chooses GL_TEXTURE_EXTERNAL_OES as the bind target in genTextures and bindTextureToUnit;
         * every other value falls back to GL_TEXTURE_2D.
         */
        TEXTURE_EXTERNAL_OES,
        TEXTURE_2D
    }

    /**
     * blend src.
     */
    public enum BlendSrcType {
        /**
         * BLEND_SRC_ONE gives source factor GL_ONE and BLEND_SRC_ALPHA gives GL_SRC_ALPHA; in
         * drawWithBlend the destination factor is GL_ONE_MINUS_SRC_ALPHA for both.
         */
        BLEND_SRC_ONE,
        BLEND_SRC_ALPHA
    }

    public enum ModeCap {
        MODE_CULL_FACE,
        MODE_DEPTH_TEST
    }

    /**
     * One active vertex attribute as reported by glGetActiveAttrib: size is the array length (1
     * for a non-array), type is the GL type enum such as GL_FLOAT_VEC4, and location comes from
     * glGetAttribLocation.
     */
    public static class AttributeInfo {
        public String name;
        public int location;
        public int size;
        public int type;

        AttributeInfo(String name, int location, int size, int type) {
            this.name = name;
            this.location = location;
            this.size = size;
            this.type = type;
        }
    }

    /**
     * Same layout for an active uniform; collectTextureBindings reads type to find sampler
     * uniforms and location to point them at a texture unit.
     */
    public static class UniformInfo {
        public String name;
        public int location;
        public int size;
        public int type;

        UniformInfo(String name, int location, int size, int type) {
            this.name = name;
            this.location = location;
            this.size = size;
            this.type = type;
        }
    }

    /**
     * Pairs a sampler uniform location with a zero-based texture unit index and the target to bind
     * on that unit, GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES.
     */
    public static class TextureBinding {
        public int location;
        public int unit;
        public int target;

        TextureBinding(int location, int unit, int target) {
            this.location = location;
            this.unit = unit;
            this.target = target;
        }
    }

    private static final Object sLockA = new Object();
    private static final Object sLockB = new Object();
    private static final Object sLockC = new Object();
    /**
     * Gate for checkGlError; while false, GL errors are not read and stay queued.
     */
    private static boolean checkErrors = false;

    /**
     * Stride 0 means tightly packed floats, size of them per vertex. Because the Buffer is client
     * memory, GL reads it at draw time, so it must stay alive and positioned at the first vertex
     * until the draw call.
     */
    public static void bindVertexAttribute(int location, int size, FloatBuffer buffer) {
        glVertexAttribPointer(location, size, GL_FLOAT, false, 0, buffer);
        glEnableVertexAttribArray(location);
    }

    public static void setViewport(int left, int top, int width, int height) {
        glViewport(left, top, width, height);
    }

    public static void bindFramebuffer(int framebuffer) {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
    }

    /**
     * capacity is in bytes, not floats: 8 floats need 32. Unbinding GL_ARRAY_BUFFER afterwards
     * matters because, while a buffer is bound, attribute pointers are taken as offsets into it
     * rather than client memory.
     */
    public static void uploadVertexBuffer(int buffer, int capacity, FloatBuffer data) {
        glBindBuffer(GL_ARRAY_BUFFER, buffer);
        glBufferData(GL_ARRAY_BUFFER, capacity, data, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    /**
     * capacity is in bytes: 6 int indices take 24. GL_ELEMENT_ARRAY_BUFFER is unbound again before
     * returning.
     */
    public static void uploadIndexBuffer(int buffer, int capacity, IntBuffer data) {
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, buffer);
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, capacity, data, GL_STATIC_DRAW);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    /**
     * Throws on the first error read, with op and the code in hex, e.g. "draw: GL error: 0x502";
     * any errors queued behind it remain for the next call.
     */
    public static void checkGlError(String op) {
        if (!checkErrors) {
            return;
        }
        int error;
        while ((error = glGetError()) != GL_NO_ERROR) {
            throw new RuntimeException(op + ": GL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Clears only the colour buffer, over the whole framebuffer unless a scissor test is enabled,
     * as clearScissorRect arranges.
     */
    public static void clearScreen(float r, float g, float b, float a) {
        glClearColor(r, g, b, a);
        glClear(GL_COLOR_BUFFER_BIT);
    }

    /**
     * Returns a linked program id, or 0 when either source is null or compiling or linking fails;
     * compile failures log the shader info log. The int array named link_status also holds compile
     * status. The caller owns only the returned program.
     */
    public static int createProgram(String vsh, String fsh) {
        int program        = 0;
        int vs_shader      = 0;
        int fs_shader      = 0;
        int[] link_status  = new int[1];
        if (vsh == null || fsh == null) {
            return program;
        }
        vs_shader = glCreateShader(GL_VERTEX_SHADER);
        if (vs_shader != 0) {
            glShaderSource(vs_shader, vsh);
            glCompileShader(vs_shader);
            glGetShaderiv(vs_shader, GL_COMPILE_STATUS, link_status, 0);
            if (link_status[0] == GL_FALSE) {
                Log.d("Shader", "Could not compile vshader:" + glGetShaderInfoLog(vs_shader));
                glDeleteShader(vs_shader);
                return program;
            }
        }
        fs_shader = glCreateShader(GL_FRAGMENT_SHADER);
        if (fs_shader != 0) {
            glShaderSource(fs_shader, fsh);
            glCompileShader(fs_shader);
            glGetShaderiv(fs_shader, GL_COMPILE_STATUS, link_status, 0);
            if (link_status[0] == GL_FALSE) {
                Log.d("Shader", "Could not compile fshader:" + glGetShaderInfoLog(fs_shader));
                if (vs_shader != 0) glDeleteShader(vs_shader);
                glDeleteShader(fs_shader);
                return program;
            }
        }
        program = glCreateProgram();
        if (program != 0 ) {
            glAttachShader(program, vs_shader);
            glAttachShader(program, fs_shader);
            glLinkProgram(program);
            glGetProgramiv(program, GL_LINK_STATUS, link_status, 0);
            if (link_status[0] == GL_FALSE) {
                Log.d("Program", "Linking Failed");
                glDeleteProgram(program);
                program = 0;
            }
        }
        // Shaders still attached are only flagged for deletion and freed together with the
        // program, so deleting them here, whether linking succeeded or not, leaves no shader ids
        // for the caller to track.
        if (vs_shader != 0) glDeleteShader(vs_shader);
        if (fs_shader != 0) glDeleteShader(fs_shader);
        return program;
    }

    /**
     * Counts below 1 give null rather than an empty array, so callers must null-check;
     * deleteBuffers accepts that null.
     */
    public static int[] genBuffers(int nelements) {
        if (nelements < 1) {
            return null;
        }
        int[] buffers = new int[nelements];
        glGenBuffers(nelements, buffers, 0);
        return buffers;
    }

    public static void deleteBuffers(int[] buffers) {
        if (buffers == null) {
            return;
        }
        glDeleteBuffers(buffers.length, buffers, 0);
    }

    public static void deleteFramebuffers(int[] buffers) {
        if (buffers == null) {
            return;
        }
        glDeleteFramebuffers(buffers.length, buffers, 0);
    }

    /**
     * GL_NONE has the value 0, so the 0 that createProgram returns on failure is ignored here.
     */
    public static void deleteProgram(int program) {
        if (program == GL_NONE) {
            return;
        }
        glDeleteProgram(program);
    }

    /**
     * -1 is what glGetAttribLocation returns for a name not in the program, so locations from
     * AttributeInfo can be passed without a check.
     */
    public static void disableVertexAttribute(int location) {
        if (location == -1) {
            return;
        }
        glDisableVertexAttribArray(location);
    }

    /**
     * Draws drawCount vertices as one triangle strip from vertex 0, e.g. 4 for a quad, with
     * whatever program, attributes and textures are bound. Afterwards both texture targets are
     * unbound on the active unit only, and blending is disabled again only if this call enabled
     * it.
     */
    public static void drawWithBlend(boolean blendEnabled, BlendSrcType src, int drawCount) {
        if (blendEnabled) {
            int blend_src = GL_ONE;;
            glEnable(GL_BLEND);
            // Any source other than BLEND_SRC_ALPHA keeps GL_ONE.
            switch (src) {
                case BLEND_SRC_ALPHA:
                    blend_src = GL_SRC_ALPHA;
                    break;
                default:
                    break;
            }
            glBlendFunc(blend_src, GL_ONE_MINUS_SRC_ALPHA);
        }
        glDrawArrays(GL_TRIANGLE_STRIP, 0, drawCount);
        glBindTexture(GL_TEXTURE_2D, 0);
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);
        if (blendEnabled) {
            glDisable(GL_BLEND);
        }
    }

    /**
     * Creates textures and binds each once to set clamp-to-edge wrapping and linear filtering,
     * which ES 2.0 needs for non-power-of-two 2D textures and external textures; no storage is
     * allocated, and the last texture stays bound on the active unit. Returns null for counts
     * below 1.
     */
    public static int[] genTextures(int nelements, TextureType type) {
        if (nelements < 1) {
            return null;
        }
        int texture_target = GL_TEXTURE_2D;;
        int[] textures = new int[nelements];
        glGenTextures(nelements, textures, 0);

        switch (type) {
            case TEXTURE_EXTERNAL_OES:
                texture_target = GL_TEXTURE_EXTERNAL_OES;
                break;
            default:
                break;
        }
        for (int i = 0; i < nelements; i++) {
            glBindTexture(texture_target, textures[i]);
            glTexParameteri(texture_target, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
            glTexParameteri(texture_target, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
            glTexParameteri(texture_target, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
            glTexParameteri(texture_target, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        }
        return textures;
    }

    public static void deleteTextures(int[] textures) {
        if (textures != null) {
            glDeleteTextures(textures.length, textures, 0);
        }
    }

    /**
     * Creates one framebuffer per texture with that texture as colour attachment 0, so
     * framebuffers[i] renders into textures[i]; the textures must already have storage, e.g. from
     * uploadTexture2D, for the framebuffer to be complete. The caller's framebuffer binding is
     * saved and restored, and GL_TEXTURE_2D is left unbound.
     */
    public static int[] createFramebuffersForTextures(int[] textures, int width, int height) {
        int[] framebuffers = new int[textures.length];
        glGenFramebuffers(textures.length, framebuffers, 0);
        int[] origin_fb = new int[1];
        glGetIntegerv(GL_FRAMEBUFFER_BINDING, origin_fb, 0);
        for (int i = 0; i < textures.length; i++) {
            glBindTexture(GL_TEXTURE_2D, textures[i]);
            glBindFramebuffer(GL_FRAMEBUFFER, framebuffers[i]);
            glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, textures[i], 0);
        }
        glBindFramebuffer(GL_FRAMEBUFFER, origin_fb[0]);
        glBindTexture(GL_TEXTURE_2D, 0);
        return framebuffers;
    }

    /**
     * Scissor coordinates are window coordinates with the origin at the bottom left; the test is
     * disabled again so later draws are not clipped to this rectangle.
     */
    public static void clearScissorRect(int left, int top, int width, int height, float r, float g, float b, float a) {
        glEnable(GL_SCISSOR_TEST);
        glScissor(left, top, width, height);
        clearScreen(r, g, b, a);
        glDisable(GL_SCISSOR_TEST);
    }

    public static int getCurrentFramebuffer() {
        int[] framebuffer = new int[1];
        glGetIntegerv(GL_FRAMEBUFFER_BINDING, framebuffer, 0);
        return framebuffer[0];
    }

    /**
     * Clamps into [0, 1]: -0.2 gives 0, 1.7 gives 1, 0.4 stays. A NaN input comes back as NaN
     * because Math.max and Math.min propagate it.
     */
    public static float clampUnit(float value) {
        return Math.min(Math.max(value, 0f), 1f);
    }

    /**
     * Takes a sampler uniform type, as in UniformInfo.type, not a texture target; any type other
     * than the two sampler kinds gives null.
     */
    public static TextureType textureTypeFromTarget(int target) {
        switch (target) {
            case GLES20.GL_SAMPLER_2D:
                return TextureType.TEXTURE_2D;
            case GLES11Ext.GL_SAMPLER_EXTERNAL_OES:
                return TextureType.TEXTURE_EXTERNAL_OES;
            default:
                return null;
        }
    }

    /**
     * Compiles and links into a program the caller already created, returning 0 on success and -1
     * on bad input or a compile or link failure. Each GL call is followed by checkGlError, which
     * throws instead when checkErrors is on. No log is written and the program is kept on link
     * failure, so the caller still owns and must delete it.
     */
    public static int createProgramChecked(int program, String vsh, String fsh) {
        if (program == 0 || vsh == null || fsh == null) {
            return -1;
        }
        int linked = -1;
        int vs_shader = 0;
        int fs_shader = 0;
        int[] link_status = new int[1];
        vs_shader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        checkGlError("glCreateShader(GL_VERTEX_SHADER)");
        if (vs_shader != 0) {
            GLES20.glShaderSource(vs_shader, vsh);
            checkGlError("glShaderSource(vertexShader)");
            GLES20.glCompileShader(vs_shader);
            checkGlError("glCompileShader(vertexShader)");
            GLES20.glGetShaderiv(vs_shader, GLES20.GL_COMPILE_STATUS, link_status, 0);
            checkGlError("glGetShaderiv(vertexShader)");
            if (link_status[0] == GLES20.GL_FALSE) {
                GLES20.glDeleteShader(vs_shader);
                checkGlError("glDeleteShader(vertexShader)");
                return linked;
            }
        }
        fs_shader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        checkGlError("glCreateShader(GL_FRAGMENT_SHADER)");
        if (fs_shader != 0) {
            GLES20.glShaderSource(fs_shader, fsh);
            checkGlError("glShaderSource(fragmentShader)");
            GLES20.glCompileShader(fs_shader);
            checkGlError("glCompileShader(fragmentShader)");
            GLES20.glGetShaderiv(fs_shader, GLES20.GL_COMPILE_STATUS, link_status, 0);
            checkGlError("glGetShaderiv(fragmentShader)");
            if (link_status[0] == GLES20.GL_FALSE) {
                if (vs_shader != 0) {
                    GLES20.glDeleteShader(vs_shader);
                    checkGlError("glDeleteShader(vertexShader)");
                }
                GLES20.glDeleteShader(fs_shader);
                checkGlError("glDeleteShader(fragmentShader)");
                return linked;
            }
        }
        GLES20.glAttachShader(program, vs_shader);
        checkGlError("glAttachShader(vertexShader)");
        GLES20.glAttachShader(program, fs_shader);
        checkGlError("glAttachShader(fragmentShader)");
        GLES20.glLinkProgram(program);
        checkGlError("glLinkProgram()");
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link_status, 0);
        checkGlError("glGetProgramiv()");
        // linked becomes 0 only here; a compile failure returns early and a link failure keeps the
        // -1.
        if (link_status[0] != GLES20.GL_FALSE) {
            linked = 0;
        }
        if (vs_shader != 0) {
            GLES20.glDeleteShader(vs_shader);
            checkGlError("glDeleteShader(vertexShader)");
        }
        if (fs_shader != 0) {
            GLES20.glDeleteShader(fs_shader);
            checkGlError("glDeleteShader(fragmentShader)");
        }
        return linked;
    }

    /**
     * Appends to the lists without clearing them, one entry per active attribute and per active
     * uniform in GL index order. One name buffer sized to the larger of the two maximum name
     * lengths, which include the terminating null, serves both loops, and names_length gives the
     * bytes actually written. An array uniform appears once with size above 1. Returns with the
     * lists unchanged for program 0 or a null list.
     */
    public static void collectProgramInputs(int program, ArrayList<AttributeInfo> attributes,
                                            ArrayList<UniformInfo> uniforms) {
        if (program == 0 || attributes == null || uniforms == null) {
            return;
        }
        int max_name_len = 0;
        // Both IntBuffers are reused: each glGetProgramiv query overwrites slot 0 before it is
        // read.
        IntBuffer active_count = IntBuffer.allocate(1);
        IntBuffer active_max_len = IntBuffer.allocate(1);
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTES, active_count);
        int max_attributes = active_count.get(0);
        if (max_attributes > 0) {
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_ATTRIBUTE_MAX_LENGTH, active_max_len);
            max_name_len = active_max_len.get(0);
        }
        GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORMS, active_count);
        int max_uniform_count = active_count.get(0);
        if (max_uniform_count > 0) {
            GLES20.glGetProgramiv(program, GLES20.GL_ACTIVE_UNIFORM_MAX_LENGTH, active_max_len);
            max_name_len = Math.max(max_name_len, active_max_len.get(0));
        }
        int[] names_length = new int[1];
        int[] names_size = new int[1];
        int[] names_type = new int[1];
        byte[] names_char = new byte[max_name_len];
        for (int i = 0; i < max_attributes; i++) {
            GLES20.glGetActiveAttrib(program, i, max_name_len, names_length, 0, names_size, 0, names_type, 0, names_char, 0);
            // The bytes are decoded with the platform default charset; GLSL ES identifiers are
            // ASCII, so the name comes out as written in the shader.
            String attr_name = new String(names_char, 0, names_length[0]);
            int location = GLES20.glGetAttribLocation(program, attr_name);
            attributes.add(new AttributeInfo(attr_name, location, names_size[0], names_type[0]));
        }
        for (int i = 0; i < max_uniform_count; i++) {
            GLES20.glGetActiveUniform(program, i, max_name_len, names_length, 0, names_size, 0, names_type, 0, names_char, 0);
            String uniform_name = new String(names_char, 0, names_length[0]);
            int location = GLES20.glGetUniformLocation(program, uniform_name);
            uniforms.add(new UniformInfo(uniform_name, location, names_size[0], names_type[0]));
        }
    }

    /**
     * Fills the lists through collectProgramInputs, then gives each sampler uniform in uniforms
     * the next unit in list order: [uMatrix, sTexA sampler2D, sTexB samplerExternalOES] yield
     * units 0 and 1 with targets GL_TEXTURE_2D and GL_TEXTURE_EXTERNAL_OES. Entries already in
     * uniforms before the call take units too, and non-sampler uniforms use none.
     */
    public static void collectTextureBindings(int program, ArrayList<AttributeInfo> attributes,
                                              ArrayList<UniformInfo> uniforms, ArrayList<TextureBinding> textureBindings) {
        collectProgramInputs(program, attributes, uniforms);
        if (uniforms == null || textureBindings == null) {
            return;
        }
        int sampler_index = 0;
        for (UniformInfo uniform : uniforms) {
            int target = GLES20.GL_NONE;
            switch (uniform.type) {
                case GLES20.GL_SAMPLER_2D:
                    target = GLES20.GL_TEXTURE_2D;
                    break;
                case GLES11Ext.GL_SAMPLER_EXTERNAL_OES:
                    target = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
                    break;
                default:
                    break;
            }
            if (target == GLES20.GL_NONE) {
                continue;
            }
            textureBindings.add(new TextureBinding(uniform.location, sampler_index, target));
            sampler_index++;
        }
    }

    /**
     * Allocates and fills mip level 0 as 8-bit RGBA, so rgba must hold width*height*4 bytes, e.g.
     * 8192 for 64x32; the texture stays bound to GL_TEXTURE_2D on the active unit.
     */
    public static void uploadTexture2D(int textureId, int width, int height, Buffer rgba) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
    }

    /**
     * Uploads one column-major 4x4 matrix from offset 0 without transposing, into the program
     * currently in use.
     */
    public static void setUniformMatrix4(int location, float[] matrix) {
        GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
    }

    /**
     * Activates unit GL_TEXTURE0 + sampler, e.g. GL_TEXTURE1 for 1, binds the texture there and
     * sets the sampler uniform to that unit. Like every glUniform call this affects the program in
     * use, so useProgram must come first; the unit is left active.
     */
    public static void bindTextureToUnit(int location, int sampler, TextureType type, int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + sampler);
        switch (type) {
            case TEXTURE_EXTERNAL_OES:
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
                break;
            default:
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                break;
        }
        GLES20.glUniform1i(location, sampler);
    }

    public static void useProgram(int program) {
        glUseProgram(program);
    }
}
