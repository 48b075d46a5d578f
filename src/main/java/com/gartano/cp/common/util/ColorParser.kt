/*
 * Turns colour strings or colour resource ids into ARGB ints; the resource forms resolve through
 * ContextCompat against AppContext's context or a given context.
 */
package com.gartano.cp.common.util

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat

/**
 * Colour ints from "#rrggbb"/"#aarrggbb" strings or colour resources.
 */
object ColorParser {
    /**
     * Throws IllegalArgumentException when Color.parseColor does not recognise the text.
     */
    @JvmStatic
    fun parseColor(color: String): Int = Color.parseColor(color)

    @JvmStatic
    fun parseColor(colorRes: Int): Int = ContextCompat.getColor(AppContext.getContext(), colorRes)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(AppContext.getContext(), resId)

    @JvmStatic
    fun parse(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)
}
