/*
 * A named mode whose isSelected flag is mutable, defaulting to false.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class Mode(@c("mode") val mode: String, @c("name") val name: String, var isSelected: Boolean = false) :
        JSONBean
