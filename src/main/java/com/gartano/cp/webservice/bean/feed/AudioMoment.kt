/*
 * Audio moment payload whose url and duration default to null.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class AudioMoment(val url: String? = null, val duration: Int? = null) : JSONBean
