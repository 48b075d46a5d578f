/*
 * Notice variant with a size flag instead of a weight. It keeps the base weight of 0, so
 * prioritizeNotice always appends it at the end. Equality and hash cover all five constructor
 * fields.
 */
package com.gartano.cp.room.notice

class SimpleNotice(
    val avatar : String,
    val bg : String,
    val texts : List<ColorText>,
    val isBig : Boolean,
    val id : String
) : Notice() {
    /**
     * The sum of all run lengths is computed on first read and then reused.
     */
    private val textLengthLazy = lazy {
        texts.sumOf { it.text.length }
    }

    val textLength: Int
        get() = textLengthLazy.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleNotice) return false
        if (avatar != other.avatar) return false
        if (bg != other.bg) return false
        if (texts != other.texts) return false
        if (isBig != other.isBig) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = avatar.hashCode()
        result = 31 * result + bg.hashCode()
        result = 31 * result + texts.hashCode()
        // The Boolean folds into the hash as 1 or 0.
        result = 31 * result + (if (isBig) 1 else 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleNotice(avatar=$avatar, bg=$bg, texts=$texts, isBig=$isBig, id=$id)"
    }
}
