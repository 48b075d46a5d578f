package com.cyvator.cp.main.user

/** Whether the profile page's guide has been shown to the user. */
class UserGuideState(private val shown: Boolean) {
    fun isShown(): Boolean = shown
}
