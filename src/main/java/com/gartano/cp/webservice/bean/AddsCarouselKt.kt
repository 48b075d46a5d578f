/*
 * String constants naming ad entrance and banner slots, compiled into the JVM class
 * AddsCarouselKt.
 */
@file:JvmName("AddsCarouselKt")

package com.gartano.cp.webservice.bean

const val ADDS_PROFILE_ACTIVITY = "profile_activity_entrance"

const val ADDS_ROOM_ACTIVITY = "room_activity_entrance"

const val ADDS_TIME_ACTIVITY = "tim_activity_entrance"

const val ADDS_TIM_BANNER = "tim_banner"
