/*
 * Turns NV21 camera frames into rotated bitmaps and writes them into a zip archive.
 * writeFramesToZip walks the frame list and converts each frame through yuvToBitmap, which encodes
 * it as JPEG, decodes it downsampled and rotates it. It then passes the result to
 * writeBitmapEntry, which adds one named entry. Conversion failures are recorded and yield null,
 * so a bad frame is skipped, while I/O errors during writing propagate to the caller.
 */
package face.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.dtf.face.log.RecordService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 图片转化、保存、建立 zip 包等工具类
 */
public class ImageUtils {
    /**
     * yuv 转换成 bitmap
     *
     * @return Bitmap
     */
    public static Bitmap yuvToBitmap(ByteBuffer mFrame, int width, int height, int rotation) {
        if (mFrame == null) return null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // array() needs an accessible backing array that holds a full NV21 frame of width by
            // height. A direct or read-only buffer throws here, which the catch below records
            // before returning null.
            byte[] mBytes = mFrame.array();
            YuvImage yuvImage = new YuvImage(mBytes, ImageFormat.NV21, width, height, null);
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 60, baos);
            byte[] rawImage = baos.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 如果设置为true，不获取图片，不分配内存，但会返回图片的高宽度信息
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
            int w = options.outWidth;
            int h = options.outHeight;
            // The bounds-only decode filled outWidth and outHeight, and half of each is the
            // requested target: 640x480 asks for 320x240. BitmapSampler picks the inSampleSize
            // that the real decode then uses.
            int be = BitmapSampler.calculateInSampleSize(options, w / 2, h / 2);
            options.inSampleSize = be;
            // Reset so that the second decode returns pixels instead of only bounds.
            options.inJustDecodeBounds = false;
            // bitmap 使用 ARGB_8888 的内存更大
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;

            Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
            if (bitmap == null) return null;
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // createBitmap may return the source object itself when nothing changes, e.g. rotation
            // 0 on an immutable decoded bitmap. The original is therefore recycled only when a
            // separate rotated bitmap exists.
            if (bitmap != rotated && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rotated;
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
        } finally {
            // 关闭流
            BitmapUtils.closeQuietly(baos);
        }

        return null;
    }

    /**
     * 写入图片
     *
     * @param fileName fileName
     * @param bitmap   图片
     * @param zos      ZipOutputStream
     * @throws IOException exception
     */
    public static void writeBitmapEntry(String fileName, Bitmap bitmap, ZipOutputStream zos)
            throws IOException {
        byte[] bytes = BitmapUtils.bitmapToBytes(bitmap);
        // Null or empty encoded bytes leave no entry at all. closeEntry lets the next putNextEntry
        // start cleanly on the same stream.
        if (bytes != null && bytes.length > 0) {
            ZipEntry zipEntry = new ZipEntry(fileName);
            zos.putNextEntry(zipEntry);
            zos.write(bytes, 0, bytes.length);
            zos.flush();
            zos.closeEntry();
        }
    }

    /**
     * 获取视频中的图片并写入zip，从 ByteBuffer 队列转化为压缩包
     *
     * @param data        帧数据队列
     * @param zipFile     输出的 zip 文件
     * @param frameWidth  帧宽度
     * @param frameHeight 帧高度
     * @param rotation    旋转角度
     * @throws IOException exception
     */
    public static void writeFramesToZip(ArrayList<ByteBuffer> data, File zipFile,
                                        int frameWidth, int frameHeight, int rotation) throws IOException {
        // Closed in finally so that the archive is finished and the file released even when an
        // entry write throws.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
        try {

        for (int i = 0; i < data.size(); i++) {
            // Names follow list position, so skipped frames leave gaps: with frame 1 null, the
            // entries are face_frame_0.jpeg and face_frame_2.jpeg.
            String fileName = "face_frame_" + i + ".jpeg";
            ByteBuffer frame = data.get(i);
            if (frame == null) continue;
            Bitmap bitmap = yuvToBitmap(frame, frameWidth, frameHeight, rotation);
            if (bitmap != null && !bitmap.isRecycled())
                writeBitmapEntry(fileName, bitmap, zos);
        }

        } finally {
            // 关闭流
            zos.close();
        }
    }
}
