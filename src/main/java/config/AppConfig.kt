package config

import android.content.Context
import android.content.res.Configuration

/**
 * The device facts the player and H5 pages size themselves by, read from the context once.
 */
class AppConfig private constructor(
    val isTablet: Boolean,
    val screenWidthPx: Int,
    val screenHeightPx: Int,
    val density: Float,
) {
    companion object {
        @JvmStatic
        fun create(context: Context): AppConfig {
            val metrics = context.resources.displayMetrics
            return AppConfig(isTablet(context), metrics.widthPixels, metrics.heightPixels, metrics.density)
        }

        /** True for large and extra-large screens. */
        @JvmStatic
        fun isTablet(context: Context): Boolean =
            (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
