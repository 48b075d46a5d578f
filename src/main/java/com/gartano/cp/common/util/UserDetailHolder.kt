/*
 * Looks up a string resource by id through AppContext's context.
 */
package com.gartano.cp.common.util

object UserDetailHolder {
    @JvmStatic
    fun getString(resId: Int): String? = AppContext.getContext().getString(resId)
}
