package com.cyvator.cp.manager

/** An activity of the "activity" cloud control: its time window (epoch millis), H5 url and type. */
data class ActivityInfo(
	val beginTime: Long,
	val endTime: Long,
	val url: String,
	val type: Int?
)
