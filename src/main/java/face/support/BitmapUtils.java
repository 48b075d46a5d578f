package face.support;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;

/**
 * Bitmap bytes and stream closing for the face image helpers.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** JPEG bytes of the bitmap, or null for a missing or recycled one. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
