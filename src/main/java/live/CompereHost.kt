package live

/**
 * The live room's host screen: in a live room, a conversation tapped in the chat list opens in the
 * room's chat panel rather than as a page.
 */
interface CompereHost {
    fun openChat(conversationId: String, toUid: String, isFold: Boolean, isGroup: Boolean)
}
