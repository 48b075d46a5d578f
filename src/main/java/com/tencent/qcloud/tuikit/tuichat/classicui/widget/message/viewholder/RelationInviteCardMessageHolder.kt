/*
 * Renders a relationship card's rich text by hosting the ComposeSpanText composable inside a
 * ComposeView from the XML layout.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder

import android.view.View

import androidx.compose.ui.platform.ComposeView

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.RelationShipCardMessage
import com.tencent.qcloud.tuikit.tuichat.composeui.ComposeSpanText

class RelationInviteCardMessageHolder(itemView: View) : MessageContentHolder<RelationShipCardMessage>(itemView) {
    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_relation_invite_card
    }

    private var tvMsg: ComposeView = itemView.findViewById(R.id.tv_compose)

    override fun layoutVariableViews(element: RelationShipCardMessage?, position: Int) {
        element ?: return
        // Each bind replaces the composition, so a recycled holder shows the current element; when
        // richText is null, nothing is drawn.
        tvMsg.setContent { element.richText?.let { ComposeSpanText(it) } }
    }
}
