package com.cyvator.cp.user.focus

import com.cyvator.cp.R
import com.gartano.cp.manager.GenderEnum

/** Background of the gender/age label in user rows, by gender. */
object GenderBackgrounds {

    fun labelBackground(gender: GenderEnum): Int = when (gender) {
        GenderEnum.M -> R.drawable.male_age_background
        GenderEnum.F -> R.drawable.female_age_background
        else -> R.drawable.default_age_background
    }
}

fun GenderEnum.getBackgroundRes(): Int = GenderBackgrounds.labelBackground(this)
