/*
 * Sends each gift message to exactly one of two players, the overlay wrapper or the effect
 * fragment, or to neither.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.gift.fragment.GiftEffectFragment
import app.gift.overlay.GiftWrapper

/**
 * 收集礼物消息：H5 礼物交给 [giftWrapper]，其余礼物除非标记为跳过特效，否则交给 [fragment] 播放。
 */
internal suspend fun PeldaNexViewModel.giftJob(
    giftWrapper: GiftWrapper,
    fragment: GiftEffectFragment,
) {
    gift().collect { sendGiftEntity ->
        if (!sendGiftEntity.giftInfo.mp4.isNullOrEmpty()) {
            // A non-empty mp4 takes precedence, even when skipBigGiftEffect is set.
            giftWrapper.addGift(sendGiftEntity)
        } else if (sendGiftEntity.skipBigGiftEffect != true) {
            // A null skipBigGiftEffect counts as not skipping.
            fragment.addGiftEffect(sendGiftEntity.toGiftEffect())
        }
    }
}
