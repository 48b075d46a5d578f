/*
 * JSON token and expiry pair, where the key token lands in h5token.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class H5TokenBean(
    @c("token")
    val h5token: String?,
    val expire: Int?
)
