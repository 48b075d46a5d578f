/*
 * Nullable JSON bean holding a button image, integer durations and title.
 */
package com.gartano.cp.webservice.bean

data class GaldeTo(
    val buttonImg: String?,
    val duration: List<Int>?,
    val title: String?
) : JSONBean
