package com.gartano.cp.room.gameswitcher

import com.cyvator.cp.R

/** Art of the hat-grab and PK-contest setting cards. */
object HintContent {
    val background = R.drawable.grab_hat_background
    val icon = R.drawable.grab_hat_icon
    val pkContestBackground = R.drawable.pk_contest_background
    val pkTimeIcon = R.drawable.pk_time_icon
}
