package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.GiftMsgEntity
import com.cyvator.cp.peldanex.game.hat.HatGameStage
import com.elnoro.app.room.chat.RoomChat
import com.gartano.cp.webservice.bean.GiftUser

/**
 * Gift messages as the room's chat shows them: the sender, then a line of rich text (a text or an
 * image each, in index order). A chat waits [RoomChat.GiftChatBean.showDelay] seconds when the
 * message's effect plays first (its barrage's show_after_effect).
 */
object GiftChatConverter {

    /** The message's barrage line: its rich text, then its end icon. */
    fun toGiftChatBean(gift: GiftMsgEntity): RoomChat.GiftChatBean {
        val richText = gift.barrage?.richText.orEmpty().mapIndexed { index, text ->
            RoomChat.RichTextBean(index, text.img, text.text, text.color, text.schema)
        }
        val endIcon = gift.barrage?.endIcon?.takeIf { it.isNotEmpty() }
        return RoomChat.GiftChatBean(
            gift.sender,
            if (endIcon == null) richText else richText + RoomChat.RichTextBean(richText.size, img = endIcon),
            gift.barrage?.showAfterEffect
        )
    }

    /** One receiver's line: "送给", the receiver, the gift's icon and the count. */
    fun toReceiverGiftChatBean(entity: GiftMsgEntity, receiver: GiftUser) =
        receiverLine(entity, receiver, RoomChat.RichTextBean(2, img = entity.gift.icon))

    /** One receiver's line with the gift's name in place of its icon. */
    fun toReceiverGiftChatBeanAlt(entity: GiftMsgEntity, receiver: GiftUser) =
        receiverLine(entity, receiver, RoomChat.RichTextBean(2, text = entity.gift.name))

    /** A hat game stage as the room's dialog: its start animation, or the hat's new owner (the king at the end). */
    fun toHatGameStateEvent(stage: HatGameStage): HatGameStateEvent = when (stage) {
        is HatGameStage.AnimationStage -> HatGameStartDialog(stage.url)
        is HatGameStage.HatChangeStage -> HatDialog(stage.info, isHatKing = false)
        is HatGameStage.EndStage -> HatDialog(stage.info, isHatKing = true)
    }

    private fun receiverLine(entity: GiftMsgEntity, receiver: GiftUser, gift: RoomChat.RichTextBean) =
        RoomChat.GiftChatBean(
            entity.sender,
            listOf(
                RoomChat.RichTextBean(0, text = "送给 "),
                RoomChat.RichTextBean(1, text = receiver.nickname ?: ""),
                gift,
                RoomChat.RichTextBean(3, text = " x${entity.sendNum}"),
            ),
            entity.barrage?.showAfterEffect
        )
}

fun toChatBean(entity: GiftMsgEntity, receiver: GiftUser): RoomChat.GiftChatBean =
    GiftChatConverter.toReceiverGiftChatBean(entity, receiver)
