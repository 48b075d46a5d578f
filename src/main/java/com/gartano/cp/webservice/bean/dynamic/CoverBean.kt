package com.gartano.cp.webservice.bean.dynamic

/**
 * A video cover as sent with a published dynamic.
 */
data class CoverBean(val url: String, val width: Int?, val height: Int?)
