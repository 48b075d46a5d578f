/*
 * Holds one shared emoji decoration without data, which draws nothing.
 */
package room.seat.decoration

object EmojiDecorationHolder {
    @JvmField
    val instance = EmojiDecorationScreen(null)
}
