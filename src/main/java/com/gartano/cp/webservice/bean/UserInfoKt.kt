/*
 * Computes an age in years from a yyyy-MM-dd birthday string. The default time zone, read once at
 * load, is used both for parsing and for today's date.
 */
package com.gartano.cp.webservice.bean

import android.util.Log

import java.text.SimpleDateFormat
import java.time.Clock
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone

val defaultTimeZone = TimeZone.getDefault()
val zoneId = defaultTimeZone.toZoneId()
val clock = Clock.system(zoneId)
val BIRTHDAY_FORMATE: SimpleDateFormat by lazy {
    SimpleDateFormat("yyyy-MM-dd").apply { timeZone = defaultTimeZone }
}

/**
 * Subtracts calendar years only, so a 12-year gap returns 18. Null or unparseable input fails
 * inside runCatching and returns null.
 */
fun String?.computeAge(): Int? {
    val format = BIRTHDAY_FORMATE
    return runCatching {
        val currentYear = LocalDate.now(clock).year
        val birthYear = format.parse(this).toInstant()
            .atZone(zoneId).toLocalDate().year
        Log.d("Compute", "currentYear:$currentYear,birthYear:$birthYear")
        (currentYear - birthYear).coerceAtLeast(18)
    }.getOrNull()
}
