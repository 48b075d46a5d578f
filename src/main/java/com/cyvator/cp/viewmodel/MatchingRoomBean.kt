/*
 * Pairs an animated image with a mate entity for matching rooms.
 */
package com.cyvator.cp.viewmodel

import android.graphics.drawable.AnimatedImageDrawable
import com.gartano.cp.webservice.bean.MateEntity

data class MatchingRoomBean(val animated: AnimatedImageDrawable, val mateEntity: MateEntity)
