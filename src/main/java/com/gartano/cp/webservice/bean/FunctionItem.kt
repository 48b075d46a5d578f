/*
 * Plain kept holder for a name, a url and an icon url.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class FunctionItem(
    val name: String,
    val url: String,
    val iconUrl: String,
) {

}
