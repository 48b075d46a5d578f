/*
 * Holds one nullable hidden flag; @Keep protects the class from shrinking.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class Channel (
    val hidden : Boolean?
) : JSONBean
