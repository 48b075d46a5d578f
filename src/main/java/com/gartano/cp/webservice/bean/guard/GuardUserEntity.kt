/*
 * Holds one guard user record as immutable fields; only start_at may be null.
 */
package com.gartano.cp.webservice.bean.guard

data class GuardUserEntity(
    val guard_id: String,
    val uid: String,
    val state: Int,
    val start_at: String?,
    val end_at: String,
    val avatar: String,
    val nickname: String,
    val duration: Long
)
