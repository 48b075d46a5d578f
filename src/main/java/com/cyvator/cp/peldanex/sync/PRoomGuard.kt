/*
 * The guard user's avatar, nickname and uid, nested inside a PRoom payload.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PRoomGuard(
    val avatar: String?,
    val nickname: String?,
    val uid: String?,
) : JSONBean
