/*
 * Relays each hide-gift-effect flag from the view model to the gift effect fragment, writing a log
 * line before every update.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.Logger2
import com.gartano.cp.gift.fragment.GiftEffectFragment

/**
 * 收集屏蔽礼物特效的状态并同步到 [fragment]。
 */
internal suspend fun PeldaNexViewModel.giftHideJob(
    fragment: GiftEffectFragment,
) {
    giftHide().collect { hide ->
        Logger2.log("GiftEffect", "GiftEffectFragment监听到屏蔽礼物特效状态改变 hideGiftEffect:${hide}")
        fragment.setShowBigGift(hide)
    }
}
