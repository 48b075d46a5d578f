/*
 * A sync entry with its identifying fields, two flags and an untyped data map whose values may be
 * null.
 */
package com.gartano.cp.webservice.bean.sync

import com.gartano.cp.webservice.bean.JSONBean

data class SyncValueData(
    val key: String,
    val v: Long,
    val id: String,
    val callfreq: Int,
    val exists: Boolean,
    val data: Map<String, Any?>
) : JSONBean
