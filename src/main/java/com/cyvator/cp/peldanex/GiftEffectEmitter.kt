/*
 * Builds a gift chat message from a sender, optional rich-text segments, a trailing text and a
 * count, and emits it into the view model's gift chat flow; run suspends until the emit returns.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.bean.GiftUser
import com.gartano.cp.webservice.bean.RoomRichText
import com.elnoro.app.room.chat.RoomChat

class GiftEffectEmitter(private val fragment: PeldaNexFragment, private val user: GiftUser, private val richTexts: List<RoomRichText>?, private val text: String, private val count: Int) {
    suspend fun run() {
        // Each rich text becomes a RichTextBean indexed by its list position, and the plain text
        // is appended last with index -1, so two rich texts give indexes 0, 1, then -1. If
        // richTexts is null, the whole segment list is null and the text is not included.
        fragment.viewModel.giftChatFlow().emit(
            RoomChat.GiftChatBean(user, richTexts?.mapIndexed { index, richText ->
                RoomChat.RichTextBean(
                    index,
                    richText.img,
                    richText.text,
                    richText.color,
                    richText.schema
                )
            }?.toMutableList()?.let { list ->
                list.add(RoomChat.RichTextBean(-1, text))
                list
            }, count)
        )
    }
}
