/*
 * Cover image with an optional url plus required width and height.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class Cover(val url: String? = null, val width: Int, val height: Int) : JSONBean
