package com.gartano.cp.common.util

import android.content.Context

/**
 * Whole-dp to px conversions and the window width, all in pixels.
 */
object DimensionUtil {
    @JvmStatic
    fun dp(dp: Int): Int = DensityUtil.dp(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Int): Int = DensityUtil.dp(dp.toFloat())

    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
