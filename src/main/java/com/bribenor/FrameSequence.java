package com.bribenor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;
import java.util.Arrays;

/**
 * The PNG frames of a gift directory, in file-name order, drawn one at a time into a 2D texture.
 * Shared by the PNG list and PNG group surfaces.
 */
abstract class FrameSequence extends TextureSurface {
    protected File[] frames;
    private int textureId;
    private int shownFrame = -1;
    private int width;
    private int height;

    /** Binds the surface to this (GL work) thread and lists the frames: below 0 when there are none. */
    protected int loadFrames(String dir) {
        File[] pngs = new File(dir).listFiles((d, name) -> name.endsWith(".png"));
        if (pngs == null || pngs.length == 0) {
            return -101;
        }
        Arrays.sort(pngs);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pngs[0].getAbsolutePath(), bounds);
        if (init() < 0) {
            return -1;
        }
        frames = pngs;
        width = bounds.outWidth;
        height = bounds.outHeight;
        setSurfaceSize(Math.max(width, 0), Math.max(height, 0));
        int[] textures = BaseGLUtils.genTextures(1, BaseGLUtils.TextureType.TEXTURE_2D);
        textureId = textures != null ? textures[0] : 0;
        return 0;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameCount() {
        return frames != null ? frames.length : 0;
    }

    /** Uploads frame [index] unless it is the one shown; false when it cannot be read. */
    protected boolean showFrame(int index) {
        if (frames == null || index < 0 || index >= frames.length) {
            return false;
        }
        if (index == shownFrame) {
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(frames[index].getAbsolutePath());
        if (bitmap == null) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        shownFrame = index;
        return true;
    }

    protected int getShownFrame() {
        return shownFrame;
    }

    @Override
    public BaseGLUtils.TextureType getTextureType() {
        return BaseGLUtils.TextureType.TEXTURE_2D;
    }

    @Override
    public int getTextureID() {
        return textureId;
    }

    @Override
    public void release() {
        if (textureId != 0) {
            BaseGLUtils.deleteTextures(new int[] {textureId});
            textureId = 0;
        }
        frames = null;
        shownFrame = -1;
        super.release();
    }
}
