/*
 * Turns room notice group messages into notice cards for RoomNoticeFragment. observeNotices
 * collects the shared group message flow, parses each payload as NoticeEntity, and sends notices
 * with a positive weight to the rich converter and the rest to the simple one. Any null from
 * parsing or converting is dropped before submitNotice. Both converters build coloured text
 * segments the same way and return null when no segment has text.
 */
package com.cyvator.cp.peldanex

import android.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.room.notice.ColorText
import com.gartano.cp.room.notice.RoomNoticeFragment
import com.gartano.cp.room.notice.RoomWeightNotice
import com.gartano.cp.room.notice.SimpleNotice
import com.google.gson.JsonElement
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GroupMsgEnum
import com.cyvator.cp.message.group.NoticeEntity
import com.cyvator.cp.message.group.filterGroup
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

/**
 * 订阅`GroupMsgEnum.NoticeMsg`和`GroupMsgEnum.RoomWeightNoticeMsg`消息，将消息转换为公告卡片视图.
 */
fun RoomNoticeFragment.observeNotices() {
    lifecycleScope.launch {
        // Collection is cancelled when the lifecycle drops below STARTED and relaunched when it
        // returns to STARTED.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            GroupMessageFlow.sharedMessages.filterGroup(
                GroupMsgEnum.NoticeMsg,
                GroupMsgEnum.RoomWeightNoticeMsg
            ).mapNotNull { GsonUtils.fromJson(it.data as JsonElement, NoticeEntity::class.java) }
                .mapNotNull {
                    // A null weight counts as 0, so weight 3 gives a RoomWeightNotice, while a
                    // null or -1 weight gives a SimpleNotice.
                    if ((it.weight ?: 0) > 0) {
                        it.toRichNoticeItem()
                    } else {
                        it.toSimpleNoticeItem()
                    }
                }.collect {
                    submitNotice(it)
                }
        }
    }
}

/**
 * [NoticeEntity]转[RoomWeightNotice]，转换失败返回`null`.
 */
fun NoticeEntity.toRichNoticeItem(): RoomWeightNotice? {
    val bgImageUrl = bg ?: ""
    val bigIconUrl = if (big_icon != null) {
        big_icon
    } else {
        icon
    }
    // Segments with null or empty text are skipped, and a null rich_text becomes an empty list.
    val textList = rich_text?.mapNotNull {
        val text = it.text?.takeIf { t -> t.isNotEmpty() } ?: return@mapNotNull null
        // 颜色解析失败时使用白色
        val color = it.color?.let { colorStr ->
            runCatching { Color.parseColor(colorStr) }.getOrNull()
        } ?: Color.WHITE
        // The colour Int is widened with its sign, so Color.WHITE (-1 as an Int) becomes -1L.
        ColorText(color.toLong(), text)
    } ?: emptyList()
    // A notice whose segments all lack text produces no card.
    if (textList.isEmpty()) return null
    return RoomWeightNotice(
        avatar = bigIconUrl ?: "",
        bg = bgImageUrl,
        texts = textList,
        weight = weight,
        id = System.currentTimeMillis().toString()
    )

}

/**
 * [NoticeEntity]转[SimpleNotice]，转换失败返回`null`.
 */
fun NoticeEntity.toSimpleNoticeItem(): SimpleNotice? {
    val bgImageUrl = bg ?: ""
    // isBig is true whenever big_icon is non-null, even if the avatar would still fall back to an
    // empty string.
    val isBigIconUrl = big_icon != null
    val bigIconUrl = if (isBigIconUrl) {
        big_icon
    } else {
        icon
    }
    val textList = rich_text?.mapNotNull {
        val text = it.text?.takeIf { t -> t.isNotEmpty() } ?: return@mapNotNull null
        // 颜色解析失败时使用白色
        val color = it.color?.let { colorStr ->
            runCatching { Color.parseColor(colorStr) }.getOrNull()
        } ?: Color.WHITE
        ColorText(color.toLong(), text)
    } ?: emptyList()
    if (textList.isEmpty()) return null
    return SimpleNotice(
        avatar = bigIconUrl ?: "",
        bg = bgImageUrl,
        texts = textList,
        isBig = isBigIconUrl,
        id = System.currentTimeMillis().toString()
    )

}
