/*
 * A sync entry's identifying fields, marked as a JSONBean; all fields are non-null.
 */
package com.gartano.cp.webservice.bean.sync

import com.gartano.cp.webservice.bean.JSONBean

data class SyncKey(
    val key: String,
    val v: Long,
    val id: String
) : JSONBean
