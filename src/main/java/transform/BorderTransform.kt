/*
 * Glide bitmap transformation that draws a stroked border over a copy of the image. The border is
 * a circle when circular is set or the bitmap is a square with radii near half its side, and a
 * rounded rectangle otherwise. equals, hashCode and updateDiskCacheKey cover all five constructor
 * values, so Glide's caches keep results with different borders apart.
 */
package transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BorderTransform(
    private val borderWidth: Int,
    private val borderColor: Int,
    private val radiusX: Int,
    private val radiusY: Int,
    private val circular: Boolean

) : BitmapTransformation() {
    /**
     * Glide compares transformations when building memory cache keys, so two instances with the
     * same five values must compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) true
        else if (javaClass != other?.javaClass) false
        else {
            other as BorderTransform
            if (borderWidth != other.borderWidth) false
            else if (borderColor !=other.borderColor) false
            else if (radiusX != other.radiusX) false
            else if (radiusY != other.radiusY) false
            else if (circular != other.circular) false
            else true
        }
    }

    /**
     * Combines the same five fields as equals with the usual multiply-by-31 scheme, so equal
     * transforms get equal hashes.
     */
    override fun hashCode(): Int {
        var result = borderWidth.hashCode()
        result = 31 * result + borderColor.hashCode()
        result = 31 * result + radiusX.hashCode()
        result = 31 * result + radiusY.hashCode()
        result = 31 * result + circular.hashCode()
        return result
    }

    override fun transform(
        pool: BitmapPool,
        source: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // The output keeps the source's size and ignores outWidth and outHeight. pool.get may
        // return a recycled bitmap of that size and config.
        val width = source.width
        val height = source.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val srcPaint = Paint()
        srcPaint.isAntiAlias = true
        // The source is drawn first so the border stroke lands on top of the image.
        canvas.drawBitmap(source, 0f, 0f, srcPaint)
        val borderPaint = Paint()
        borderPaint.style = Paint.Style.STROKE
        // A stroke is centred on its path, so the rounded rect is inset by half the stroke to
        // keep it inside the bitmap edge.
        borderPaint.strokeWidth = borderWidth.toFloat()
        borderPaint.color = borderColor
        // A square whose corner radii reach half its side is drawn as a circle
        if (circular || (width == height && radiusX == radiusY && radiusX * 2 >= width - 2)) {
            // Half the stroke is subtracted from the radius: width 100 and border 4 give radius
            // 48, so the stroke spans 46 to 50 from the centre and stays inside the bitmap.
            canvas.drawCircle(width / 2f, height / 2f, width / 2f - borderWidth / 2f, borderPaint)
        } else {
            val inset = borderWidth / 2f
            canvas.drawRoundRect(RectF(inset, inset, width - inset, height - inset), radiusX.toFloat(), radiusY.toFloat(), borderPaint)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // All five values go into the digest, so changing any of them produces a separate disk
        // cache entry.
        messageDigest.update((ID + "-" + borderWidth + "-" + borderColor + "-" + radiusX + "-" + radiusY + "-" + circular).toByteArray(Charsets.UTF_8))
    }


    companion object {
        private const val ID = "com.gartano.cp.glide.transformations.bitmap.BorderTransform.2"
        private val ID_BYTES = ID.toByteArray(Charsets.UTF_8)
    }
}
