/*
 * Bottom popup that, when created, puts a new TUIConversationFragment into its conversation
 * container through the FragmentManager it was given. Its height is capped by getMaxHeight, and a
 * back press dismisses it before the base handling runs.
 */
package com.cyvator.cp.peldanex

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.resources.AppResources
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment

class LiveChatDialog(context: Context, private val fragmentManager: FragmentManager) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return AppResources.LayoutIds.liveChatDialog
    }

    override fun show(): BasePopupView {
        val basePopupView: BasePopupView = super.show()
        return basePopupView
    }

    private fun setupViews() {

    }

    /**
     * Caps the popup at 70% of XPopupUtils.getAppHeight for the context, truncated; e.g. 2000 gives 1400.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getAppHeight(getContext()) * .7f).toInt()
    }

    override fun onBackPressed(): Boolean {
        // Dismisses directly, then still returns the base class's answer for the press.
        dismiss()
        return super.onBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        setupViews()
        var frameLayout = findViewById<FrameLayout>(AppResources.ViewIds.conversationContainer)
        val tuiConversationFragment = TUIConversationFragment()
        // commitNow attaches the fragment before onCreate returns; replace swaps out any fragment
        // already held in that container rather than stacking another.
        fragmentManager.beginTransaction()
                .replace(AppResources.ViewIds.conversationContainer, tuiConversationFragment).commitNow()
    }

    override fun dismiss() {
        super.dismiss()
    }

}
