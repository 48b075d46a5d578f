/*
 * Stand-in for XPopup's com.lxj.xpopup.util.XPopupUtils (XPopup is served only by JitPack): window
 * height and dp→px, under the real names and under the obfuscated ones the app calls
 * (XPopupUtils.k, e_2.q, e_2.k).
 */
package com.lxj.xpopup.util

import android.content.Context

object XPopupUtils {
    @JvmStatic
    fun getAppHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getAppWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = (dp * context!!.resources.displayMetrics.density + 0.5f).toInt()

    /** Obfuscated name of dp2px. */
    @JvmStatic
    fun k(context: Context, dp: Float): Int = dp2px(context, dp)
}

/** Obfuscated name of XPopupUtils: q = getAppHeight, k = dp2px. */
object e_2 {
    @JvmStatic
    fun q(context: Context): Int = XPopupUtils.getAppHeight(context)

    @JvmStatic
    fun k(context: Context, dp: Float): Int = XPopupUtils.dp2px(context, dp)
}
