/*
 * Describes one gift animation event: who sent which gift to whom, on which channel, with a combo
 * count and optional display extras. equals and hashCode are overridden together, so events can be
 * matched in hashed collections. The companion builds sample events for channels 1 and 2 and bumps
 * a shared combo counter on each call.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class GiftEffect(
    //送礼人
    val sender: GiftUser,
    //收礼人
    val receiver: GiftUser,
    //礼物
    val gift: Gift,
    // 礼物通道
    // 1 普通礼物 和弹幕同通道
    // 2 大礼物
    // 3 整点礼物

    val giftChannel: Int,
    // 连击次数

    val giftChannelNum: Int,

    // 是否直播后显示
    val showAfterEffect: Int?,

    // 权重
    val weight: Int?,

    // 房间跑道消息
    val richText: List<RoomRichText>?,
    // 动效结束图标（gift_channel=2 有用）
    val endIcon: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only sender uid, receiver uid, gift id and channel decide equality;
        // combo count, weight, rich text and end icon are ignored.
        if (other != null && other is GiftEffect) {
            return sender.uid == other.sender.uid && receiver.uid == other.receiver.uid &&
                    gift.id == other.gift.id && giftChannel == other.giftChannel
        }
        return false
    }

    /**
     * Mixes the same four fields that equals compares, using the usual multiplier of 31, so equal
     * events always get the same hash.
     */
    override fun hashCode(): Int {
        var result = sender.uid.hashCode()
        result = 31 * result + receiver.uid.hashCode()
        result = 31 * result + gift.id.hashCode()
        result = 31 * result + giftChannel.hashCode()
        return result
    }

    /**
     * Channel 2 is the big-gift channel listed in the field comments above.
     */
    fun isBigGift() = giftChannel == 2

    companion object {
        /**
         * Shared combo counters, one for each mock builder; each build reads the current value and
         * then increments it, so the first mock() has combo 1 and the next has combo 2.
         */
        var hitNum = 1
        var hitNum2 = 1
        /**
         * Successive results differ only in combo count, so they are equal under equals and share
         * a hash code.
         */
        fun mock(): GiftEffect {
            return GiftEffect(
                GiftUser(
                    "173182654",
                    "测试用户A",
                    "https://file-4.test.example/327b007f460854730da23d7a16e28e7a.jpg",
                    1,
                    ""
                ),
                GiftUser(
                    "173182814",
                    "测试用户B",
                    "https://image.example/db15defe28c7e3417a1612a63201dd5f.jpg",
                    1,
                    ""
                ),
                Gift("104", "giftnamexxx", "https://p0.ssl.example/t01e2a0784be2951781.png", ""),
                1,
                hitNum++,
                0,
                0,
                null,
                ""
            )
        }

        fun mock2(): GiftEffect {
            return GiftEffect(
                GiftUser(
                    "173182655",
                    "测试用户C",
                    "https://image.example/db15defe28c7e3417a1612a63201dd5f.jpg",
                    1,
                    ""
                ),
                GiftUser(
                    "173182814",
                    "测试用户B",
                    "https://image.example/db15defe28c7e3417a1612a63201dd5f.jpg",
                    1,
                    ""
                ),
                Gift(
                    "100",
                    "大招",
                    "https://p0.ssl.example/t01e2a0784be2951781.png",
                    "http://static.s3.example/Object.access/hj-video/dmlkZW8ubXA0"
                ),
                2,
                hitNum2++,
                0,
                0,
                null,
                ""
            )
        }
    }

}
