/*
 * Mutable holder for an activity's end data; every field non-null, no defaults.
 */
package com.gartano.cp.webservice.bean.activity

data class ActivityEndEntity(
    var status: String,
    var duration: Long,
    var num: Int,
    var roomid: String,
    var icon: String,
    var h5_url: String
)
