/*
 * Holds a shared no-op function that GiftChatContainer uses as its default avatar click handler.
 */
package room.chat.ui

object DefaultContent : () -> Unit {
    override fun invoke() {

    }
}
