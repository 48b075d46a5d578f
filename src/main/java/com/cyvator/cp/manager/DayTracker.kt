package com.cyvator.cp.manager

import app.log.UserManager
import com.gartano.cp.common.util.PreferenceStore
import java.util.TimeZone

/**
 * Calendar days (local time) for the once-a-day popups, and the user's first day on this device:
 * a user is new on that day and a novice for [NOVICE_DAYS] days from it.
 */
object DayTracker {

	private const val NOVICE_DAYS = 7

	fun currentDay(): Int {
		val now = System.currentTimeMillis()
		return ((now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L)).toInt()
	}

	private fun firstDay(): Int {
		val key = "key_first_day" + UserManager.uid
		val saved = PreferenceStore.getInt(key, -1)
		if (saved != -1) return saved
		val day = currentDay()
		PreferenceStore.putInt(key, day)
		return day
	}

	fun isNewUser(): Boolean = firstDay() == currentDay()

	fun isInNoviceDays(): Boolean = currentDay() - firstDay() < NOVICE_DAYS
}
