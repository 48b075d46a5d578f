/*
 * Tag bean with desc, icon and titile, each bound to its same-named JSON key.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class Tag(
        @c("desc")
        val desc:String,
        @c("icon")
        val icon: String,
        @c("titile")
        val titile : String
):JSONBean
