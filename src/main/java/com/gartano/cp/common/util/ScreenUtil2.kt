package com.gartano.cp.common.util

import android.content.Context
import app.misc.ScreenUtils

/**
 * Screen sizes in pixels. The no-argument forms read the application's display metrics;
 * getScreenWidth() is the real display width including system bars (see [ScreenUtils]).
 */
object ScreenUtil2 {

    @JvmStatic
    fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = screenWidth(AppContext.getContext())

    @JvmStatic
    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(): Int = screenHeight(AppContext.getContext())

    @JvmStatic
    fun screenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /** Width available to the app's content (the window width, without system bars). */
    @JvmStatic
    fun contentWidth(): Int = screenWidth()
}
