package com.gartano.cp.webservice.bean.activity.giftwall

import serialization.JsonName

data class Collector(
    val uid: String,
    @field:JsonName("nickname") val nickName: String,
    val avatar: String,
    @field:JsonName("avatar_frame") val avatarFrame: String
)
