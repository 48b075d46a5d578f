/*
 * Wraps a single nullable duration, which is null when no value is set.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class FollowingDurationBean(
    val duration: Int?
) : JSONBean
