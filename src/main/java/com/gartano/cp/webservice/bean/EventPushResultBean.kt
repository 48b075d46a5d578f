/*
 * Holds a ret flag and an optional _isola string that defaults to empty.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class EventPushResultBean(val ret: Boolean,val _isola:String? = "") : JSONBean
