/*
 * Wraps a list of SyncKey entries as a single JSONBean payload.
 */
package com.gartano.cp.webservice.bean.sync

import com.gartano.cp.webservice.bean.JSONBean

data class SyncKeyData(
    val data: List<SyncKey>
) : JSONBean
