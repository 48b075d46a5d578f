/*
 * A bottom sheet that shows a fixed single-choice list of report reasons through ResonAdapter.
 * Cancel closes the sheet. Confirm passes the selected reason's text to the listener and closes
 * it, or shows a toast and stays open if nothing is selected. The sheet's height is capped
 * relative to the app height.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget

import android.content.Context
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.analytics.ToastHelper

import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.qcloud.tuikit.tuichat.AppResourceIds
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.adapter.ReasonEntity
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.adapter.ResonAdapter

class ReportAddView(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = AppResourceIds.layout.pop_report_add_bottom

    // At most 70% of the screen height
    override fun getMaxHeight(): Int {
        // For example, an app height of 2000 px gives 1400; toInt truncates any fraction.
        return (XPopupUtils.getAppHeight(context) * .7f).toInt()
    }

    val mAdapter: ResonAdapter by lazy { ResonAdapter() }

    var mListener: SelectReasonListener? = null

    override fun onCreate() {
        super.onCreate()
        val rvReason = findViewById<RecyclerView>(AppResourceIds.id.rv_reason)
        // The seven entries start unselected and are rebuilt on every onCreate, so confirm fails
        // until the user taps a row.
        val reasonMutableList: MutableList<ReasonEntity> = mutableListOf(
                ReasonEntity("政治敏感", false),
                ReasonEntity("错误性别", false),
                ReasonEntity("低俗色情", false),
                ReasonEntity("未成年", false),
                ReasonEntity("攻击辱骂", false),
                ReasonEntity("广告", false),
                ReasonEntity("涉嫌诈骗", false)
        )
        mAdapter.setNewInstance(reasonMutableList)
        rvReason.adapter = mAdapter
        findViewById<View>(AppResourceIds.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<View>(AppResourceIds.id.btn_confirm).setOnClickListener {
            // This is null when no row is selected; the adapter's click handler keeps at most one
            // row selected.
            val find = mAdapter.data.firstOrNull { it.isSelected }
            // A null or empty reason both fail this check, so the listener only ever receives a
            // non-empty label, and the ?: fallback just satisfies the type.
            if (!TextUtils.isEmpty(find?.reason)) {
                mListener?.result(find?.reason ?: "")
                dismiss()
            } else {
                ToastHelper.showShortToast(context, "请选择举报原因")
            }
        }
    }

}
