/*
 * Maps a feed Cover to a CoverBean, using an empty string for a null url.
 */
package com.cyvator.cp.moment.view

import com.gartano.cp.webservice.bean.dynamic.CoverBean
import com.gartano.cp.webservice.bean.feed.Cover

fun Cover.toCoverBean() = CoverBean(
    url = this.url ?: "",
    width = this.width,
    height = this.height
)
