package app.log

import android.widget.ImageView
import image.ImageLoader

/**
 * Loads the equipped chat-bubble image into a bubble's ImageView. A view already showing the
 * same URL is left alone, so recomposition does not reload it; a null URL clears the view.
 */
class BubbleImageLoader private constructor() {

    /** [viewId] names the bubble view in log lines. */
    fun load(imageView: ImageView, url: String?, viewId: Int) {
        if (url == imageView.tag) return
        imageView.tag = url
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        AppLogger.d("BubbleImageLoader", "load view:$viewId url:$url")
        ImageLoader.loadUrl(imageView, url)
    }

    companion object {
        private val INSTANCE = BubbleImageLoader()

        @JvmStatic
        fun getInstance(): BubbleImageLoader = INSTANCE
    }
}
