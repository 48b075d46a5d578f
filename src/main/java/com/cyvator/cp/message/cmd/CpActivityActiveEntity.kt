/*
 * Mutable data holder for one SealedCmdTypes case, with non-null fields.
 */
package com.cyvator.cp.message.cmd

data class CpActivityActiveEntity(
    var status: String,
    var duration: Long,
    var num: Int,
    var roomid: String,
    var icon: String,
    var h5_url: String,
) : SealedCmdTypes()
