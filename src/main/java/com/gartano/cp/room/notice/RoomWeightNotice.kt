/*
 * Notice carrying an avatar, a background, colored text runs, an id and an overridable weight.
 * Equality compares all five fields, so the view model's duplicate removal needs an exact match.
 */
package com.gartano.cp.room.notice

class RoomWeightNotice(
    val avatar : String,
    val bg : String,
    val texts : List<ColorText>,
    override val weight: Int?,
    val id : String
) : Notice() {
    /**
     * The sum of all run lengths is computed on first read and then reused for this object.
     */
    private val textLengthLazy = lazy {
        texts.sumOf { it.text.length }
    }

    val textLength: Int
        get() = textLengthLazy.value

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoomWeightNotice) return false
        if (avatar != other.avatar) return false
        if (bg != other.bg) return false
        if (texts != other.texts) return false
        if (weight != other.weight) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        var result = avatar.hashCode()
        result = 31 * result + bg.hashCode()
        result = 31 * result + texts.hashCode()
        // A null weight hashes as 0.
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        return "RoomWeightNotice(avatar=$avatar, bg=$bg, texts=$texts, weight=$weight, id=$id)"
    }
}
