package com.cyvator.cp.message.livechat

/**
 * The room's chat messages on its IM group, by their custom_type: what the users type and send, who
 * came in, and the lines the room adds (system, follow, mic-link, tips: a SystemMsg's {text}; the
 * announcement: a GameNotesMsg's {title, text}). Their codes stay clear of GroupMsgEnum's, which
 * share the channel.
 */
enum class LiveChatEnum(val messageType: Int) {
    TextChat(1),
    Coming(2),
    EmojiChat(3),
    EmotionChat(4),
    BarrageNotice(5),
    System(6),
    Follow(7),
    Link(8),
    Tips(9),
    Announce(10),
}
