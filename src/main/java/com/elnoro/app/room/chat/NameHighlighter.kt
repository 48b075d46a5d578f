/*
 * Colors the first occurrence of a name prefix inside a message string and returns the result as a
 * SpannableString.
 */
package com.elnoro.app.room.chat

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

fun highlightName(namePrefix: String, str: String, colorInt: Int): SpannableString {
    val sp = SpannableString(str)
    // Only the first match is colored: for namePrefix "Ann" in "Ann: hi Ann", the span covers
    // indexes 0 to 3 and the second name stays plain. An empty prefix matches at 0 and gives a
    // zero-length span.
    val nameIndex = str.indexOf(namePrefix)
    if (nameIndex >= 0) {
        sp.setSpan(
            ForegroundColorSpan(colorInt),
            nameIndex,
            nameIndex + namePrefix.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    // With no match, the text comes back without any span.
    return sp
}
