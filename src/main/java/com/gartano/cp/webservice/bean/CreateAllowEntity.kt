package com.gartano.cp.webservice.bean

import U5.c
import androidx.annotation.Keep

@Keep
data class CreateAllowEntity(
    @c("is_allow") var isAllow: Boolean
)
