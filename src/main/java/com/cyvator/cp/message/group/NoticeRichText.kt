/*
 * One text segment of a notice, with its own colour string.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean

data class NoticeRichText(
    val text: String?,
    val color: String?
) : JSONBean
