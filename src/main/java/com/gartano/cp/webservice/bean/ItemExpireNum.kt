/*
 * Wraps a single count number as a JSON bean.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class ItemExpireNum(val num: Int) : JSONBean
