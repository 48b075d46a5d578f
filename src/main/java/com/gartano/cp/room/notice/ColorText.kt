/*
 * Pairs a packed color value with one run of text. Equality and hash cover both fields, so two
 * runs match only when their color and text are both equal.
 */
package com.gartano.cp.room.notice

class ColorText(val color: Long, val text: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorText) return false
        if (color != other.color) return false
        if (text != other.text) return false
        return true
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColorText(color=$color, text=$text)"
    }
}
