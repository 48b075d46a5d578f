/*
 * Pairs a moment's integer type with its payload; either may be absent.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class MomentItem(
    val type: Int? = null,
    val info: MomentInfo? = null
): JSONBean
