/*
 * A centered popup with confirm and cancel buttons, its layout supplied by getImplLayoutId. Each
 * button first calls the matching method on the optional listener and then dismisses the popup. If
 * no listener is set, a click only closes it.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget

import android.content.Context
import android.view.View

import com.lxj.xpopup.core.CenterPopupView
import com.tencent.qcloud.tuikit.tuichat.AppResourceIds
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.adapter.ResonAdapter

class FriendsShipView(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = AppResourceIds.layout.pop_friends_ship_center

    val mAdapter: ResonAdapter by lazy { ResonAdapter() }

    var mListener: Listener? = null

    /**
     * The buttons are bound here because their views exist only once the popup has inflated its
     * layout.
     */
    override fun onCreate() {
        super.onCreate()

        findViewById<View>(AppResourceIds.id.btn_confirm).setOnClickListener {
            mListener?.confirm()
            dismiss()
        }
        findViewById<View>(AppResourceIds.id.btn_cancel).setOnClickListener {
            mListener?.cancel()
            dismiss()
        }
    }

}
