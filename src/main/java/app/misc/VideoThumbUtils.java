/*
 * Makes a thumbnail from a video file and writes it as a PNG. saveVideoThumbnail asks
 * getVideoThumbnail for a frame scaled to half the given size, then passes a non-null result to
 * saveBitmap, which replaces any file already at the output path.
 */
package app.misc;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.gartano.cp.common.util.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbUtils {
    /**
     * 根据指定的视频文件路径获取缩略图
     *
     * @param videoPath 视频文件路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度度
     * @param kind      参照MediaStore.Images.Thumbnails类中的常量
     * @return 指定大小的视频缩略图
     */
    public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // createVideoThumbnail gives null when no frame can be read, and that null is returned
        // unchanged.
        if (null != bitmap) {
            // OPTIONS_RECYCLE_INPUT recycles the full-size frame, so only the returned bitmap,
            // center-cropped to exactly width by height, stays usable.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap,String outThumbPath){
        File file = new File(outThumbPath);
        // Any existing file at the path is removed before writing.
        if(file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 90 has no effect.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
            }
        } catch (IOException e) {
            // Write errors are only logged; the caller receives no signal of failure.
            Logger2.error("VideoUtils","saveBitmap outThumbPath:"+outThumbPath);
        }
    }

    public static void saveVideoThumbnail(String videoPath, int width, int height,String outThumbPath) {
        // Halves with integer division, so 1080 by 1921 becomes 540 by 960.
        Bitmap bitmap =getVideoThumbnail(videoPath, width/2, height/2, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if(null !=bitmap) {
            saveBitmap(bitmap,outThumbPath);
        }
    }
}
