package room.seat.decoration

/**
 * The default index of -1 never matches a drawn seat, because seat -1 is skipped.
 */
data class EmojiData(
    val uid: String?,
    val emojiUrl: String? = null,
    val index: Int = -1,
    val containerSize: Int = 76,
    val size: Int = 54
) {
    // The emoji is only shown on the seat it was sent for.
    fun getEmojiUrlAt(i: Int): String? {
        return if (this.index == i) emojiUrl else null
    }
}
