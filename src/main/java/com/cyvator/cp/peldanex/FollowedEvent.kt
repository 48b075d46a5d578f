/*
 * State event for a uid, whose followed flag is private and cannot be read outside.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.HatGameStateEvent as ScreenUtil2

data class FollowedEvent(private val followed: Boolean, val uid: String) : ScreenUtil2()
