package com.gartano.cp.room.comperemanager

import com.cyvator.cp.R

/** Icons of the compere search bar. */
object IconRes {
    val clear = R.drawable.ic_clear
}
