/*
 * Wraps Glide requests that load a resource, URL or any model into an ImageView or a plain View,
 * with variants for placeholders, circle crops, borders and rounded corners. Most ImageView
 * methods first check that the view's Activity is neither finishing nor destroyed, and return
 * early if it is. They then build one Glide request, and most wrap it in a try/catch that only
 * prints the stack trace. Transformations run in the order given, with CenterCrop first, so later
 * rounding or borders apply to the cropped bitmap. loadDrawableRes does not use Glide and decodes
 * synchronously with ImageDecoder.
 */
package image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.gartano.cp.common.util.AppContext
import res.R
import transform.BorderTransform

/**
 * 图片加载
 */
object ImageLoader {

    /**
     * Returns the object itself, so callers can write ImageLoader.instance like a conventional
     * singleton accessor.
     */
    val instance: ImageLoader get() = this

    /**
     * 加载 Drawable
     */
    fun loadDrawableRes(res: Int): Drawable {
        // Decodes on the calling thread, so the drawable is ready when the method returns.
        val drawable = ImageDecoder.decodeDrawable(
            ImageDecoder.createSource(AppContext.getContext().resources, res)
        ) { decoder, _, _ ->
            decoder.setOnPartialImageListener {
                // Returning false tells ImageDecoder not to show an incomplete image, so a
                // truncated resource makes decodeDrawable throw instead of returning a partly
                // decoded drawable.
                return@setOnPartialImageListener false
            }
            // A hardware bitmap lives in graphics memory and is immutable, so views can draw the
            // result but its pixels cannot be read or edited in software.
            decoder.allocator = ImageDecoder.ALLOCATOR_HARDWARE
        }
        return drawable
    }

    /**
     * 加载资源图片
     */
    fun loadResource(imageView: ImageView, resourceId: Int) {
        // Glide.with throws for an Activity that is already destroyed, so the request is skipped
        // when the view's Activity is finishing or gone.
        if (isViewDestroyed(imageView)) return
        try {
            Glide.with(imageView.context)
                .load(resourceId)
                .into(imageView)
        } catch (e: Exception) {
            // Failures are only logged, and the view keeps whatever it showed before.
            e.printStackTrace()
        }
    }

    /**
     * Passes any model Glide accepts, such as a String, Uri, File or resource id, straight
     * through; a null model is handed to Glide unchanged.
     */
    fun loadObject(imageView: ImageView, obj: Any?) {
        if (isViewDestroyed(imageView)) return
        try {
            Glide.with(imageView.context)
                .load(obj)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直接load url
     */
    fun loadUrl(imageView: ImageView, url: String?) {
        if (isViewDestroyed(imageView)) return
        try {
            Glide.with(imageView.context)
                .load(url)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * url load 占位图
     */
    fun loadWithPlaceholder(imageView: ImageView, url: String?, placeHolder: Int) {
        if (isViewDestroyed(imageView)) return
        try {
            // DiskCacheStrategy.NONE writes neither the source nor the result to disk, so each
            // call fetches the URL again unless the image is still in the memory cache.
            Glide.with(imageView.context)
                .load(url)
                .placeholder(placeHolder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载圆形图片
     */
    fun loadCircle(imageView: ImageView, obj: Any?) {
        if (isViewDestroyed(imageView)) return
        try {
            // The placeholder is a freshly decoded circular default head on every call, so it
            // matches the circle-cropped result while loading.
            Glide.with(imageView.context)
                .load(obj)
                .apply(
                    RequestOptions()
                        .circleCrop()
                        .placeholder(createDefaultHead(imageView.context))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载有边框的图片
     */
    fun loadWithBorder(imageView: ImageView, url: String?, borderTransform: BorderTransform) {
        if (isViewDestroyed(imageView)) return
        // CenterCrop makes the bitmap fill the target, CircleCrop cuts it to a circle, and the
        // border is drawn last, over that circle's edge.
        val options =
            MultiTransformation(CenterCrop(), CircleCrop(), borderTransform)

        try {
            Glide.with(imageView.context).load(url)
                .apply(
                    RequestOptions().transform(options)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                )
                .into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Works with any View through DrawableTarget, which sets the image on an ImageView and as the
     * background on anything else.
     */
    fun loadIntoView(v: View, url: String?) {
        try {
            // dontAnimate drops any transition, so the loaded drawable is set at once.
            Glide.with(v.context)
                .load(url)
                .dontAnimate()
                .into(DrawableTarget(v))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载圆角图片
     */
    fun loadRounded(imageView: ImageView, url: String?, radius: Int) {
        if (isViewDestroyed(imageView)) return
        //设置圆角
        val requestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners((radius))
        )
        Glide.with(imageView.context)
            .load(url)
            .apply(requestOptions)
            .into(imageView)
    }

    /**
     * 加载圆角图片带占位图
     */
    fun loadRoundedWithPlaceholder(imageView: ImageView, url: String?, radius: Int, placeHolder: Int) {
        if (isViewDestroyed(imageView)) return
        //设置圆角
        val requestOptions = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners((radius))
        )
        // Glide does not transform placeholders, so the placeholder resource shows without rounded
        // corners while the URL loads.
        Glide.with(imageView.context)
            .load(url)
            .apply(requestOptions)
            .placeholder(placeHolder)
            .into(imageView)

    }

    fun loadMultiRounded(context: Context, url: String?, imageView: ImageView, topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int) {
        // Radii run clockwise from the top left and are passed as floats; a zero leaves that
        // corner square.
        val roundedCorners = GranularRoundedCorners(
            topLeft.toFloat(),
            topRight.toFloat(),
            bottomRight.toFloat(),
            bottomLeft.toFloat()
        )
        val options = RequestOptions.bitmapTransform(
            MultiTransformation<Bitmap>(
                CenterCrop(),
                roundedCorners
            )
        )
        // The Glide request is tied to the lifecycle of the context passed in, not to the view's
        // context.
        Glide.with(context)
            .load(url)
            .apply(options)
            .into(imageView)
    }

    /**
     * A CustomTarget built without sizes asks Glide for the image at its original size, because a
     * plain View gives Glide no size to fit.
     */
    private class DrawableTarget(private val view: View) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            if (view is ImageView) {
                view.setImageDrawable(resource)
            } else {
                // A view that is not an ImageView shows the image as its background, stretched to
                // the view bounds.
                view.setBackgroundDrawable(resource)
            }
        }


        /**
         * Left empty, so a failed load keeps the view's current image or background.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {

        }

        /**
         * Glide may reuse the bitmap once the request is cleared, so the view must drop the old
         * drawable here. The placeholder replaces it, and is null when none is set.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            if (view is ImageView) {
                view.setImageDrawable(placeholder)
            } else {
                view.setBackgroundDrawable(placeholder)
            }
        }
    }

    /**
     * Decodes the default head resource and wraps it in a RoundedBitmapDrawable. isCircular clips
     * it to a circle whose diameter is the bitmap's shorter side.
     */
    private fun createDefaultHead(context: Context): Drawable {
        val round = RoundedBitmapDrawableFactory.create(
            context.resources,
            BitmapFactory.decodeResource(context.resources, R.drawable.bg_default_head_img)
        )
        round.isCircular = true
        return round
    }

    private fun isViewDestroyed(view: View?): Boolean {
        if (view == null || isActivityDestroyed(view.context)) {
            return true
        }
        return false
    }

    /**
     * Only an Activity context can be checked. Any other context, including a wrapper around an
     * Activity, counts as alive.
     */
    private fun isActivityDestroyed(context: Context): Boolean {
        if (context is Activity) {
            return context.isFinishing || context.isDestroyed
        }
        return false
    }
}
