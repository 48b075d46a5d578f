/*
 * Holds a shared no-op function that GiftChatContent uses as its default onClick.
 */
package room.chat.ui

object DefaultClick : () -> Unit {
    override fun invoke() {

    }
}
