/*
 * A report reason label plus a mutable flag marking it selected.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.adapter

import com.gartano.cp.webservice.bean.JSONBean

data class ReasonEntity(
    val reason: String,
    var isSelected: Boolean = false
) : JSONBean
