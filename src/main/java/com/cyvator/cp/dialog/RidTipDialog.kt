package com.cyvator.cp.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.cyvator.cp.R
import dialog.BaseDialog

/**
 * 登录受限(10132)提示弹窗: BaseDialog's title, message and buttons plus one line for the rid's
 * remaining value sent by the server.
 */
class RidTipDialog(context: Context) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_rid_tip

    /** Null or empty hides the line. */
    fun setRemain(remain: String?) {
        val remainView = findViewById<TextView>(R.id.tv_remain)
        remainView.text = remain
        remainView.visibility = if (remain.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
