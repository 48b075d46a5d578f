package com.gartano.cp.common.util

/**
 * String resources of the application, plain or formatted.
 */
object ResourceStrings {
    @JvmStatic
    fun getString(resId: Int): String = AppContext.getContext().getString(resId)

    @JvmStatic
    fun getString(resId: Int, vararg formatArgs: Any?): String =
        AppContext.getContext().getString(resId, *formatArgs)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg formatArgs: Any?): String =
        AppContext.getContext().getString(resId, *formatArgs)

    /** Length in characters as the user sees them: a surrogate pair (emoji) counts once. */
    @JvmStatic
    fun lengthOf(text: String?): Int = text?.let { it.codePointCount(0, it.length) } ?: 0
}
