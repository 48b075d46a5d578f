/*
 * Looks up a string resource by id via ResourceStrings; an unknown id throws.
 */
package com.gartano.cp.common.util

object ResourceUtil {
    @JvmStatic
    fun getString(resId: Int): String = ResourceStrings.getString(resId)
}
