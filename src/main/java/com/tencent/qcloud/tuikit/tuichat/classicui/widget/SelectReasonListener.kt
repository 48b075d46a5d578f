/*
 * Receives the reason text chosen in the report popup.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget

interface SelectReasonListener {
    fun result(reason: String)
}
