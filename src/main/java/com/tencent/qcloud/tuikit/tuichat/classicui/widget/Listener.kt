/*
 * Callbacks for a two-button popup, fired once per button click.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget

interface Listener {
    fun confirm()
    fun cancel()
}
