package com.gartano.cp.common.util

import android.content.Context

/**
 * dp to px with the application's display density; Int results are rounded to the nearest pixel.
 */
object DensityUtil {

    @JvmStatic
    fun getDensity(): Float = AppContext.getContext().resources.displayMetrics.density

    @JvmStatic
    fun density(): Float = getDensity()

    @JvmStatic
    fun dp(dp: Float): Int = (dp * getDensity() + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Int = dp(dp.toFloat())

    @JvmStatic
    fun dp2px(dp: Float): Int = dp(dp)

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun toPx(dp: Float): Int = dp(dp)
}
