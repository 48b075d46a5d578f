package face.support;

import android.graphics.BitmapFactory;

/**
 * Sample size for decoding an image no smaller than a requested size.
 */
public final class BitmapSampler {
    private BitmapSampler() {
    }

    /** The largest power of two that keeps both sides at or above the requested ones. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
