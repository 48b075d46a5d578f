/*
 * Maps a gender to a color resource; anything other than M or F gets the default.
 */
package com.cyvator.cp.dynamic.at

import com.gartano.cp.manager.GenderEnum
import font.ColorRes

internal fun GenderEnum.genderResId(): Int = when (this) {
    GenderEnum.M -> ColorRes.genderMale
    GenderEnum.F -> ColorRes.genderFemale
    else -> ColorRes.genderDefault
}
