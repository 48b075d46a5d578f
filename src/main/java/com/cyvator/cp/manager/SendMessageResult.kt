/*
 * Holds a send attempt's type with an optional code and message.
 */
package com.cyvator.cp.manager

data class SendMessageResult(
	val type: SendMessageType,
	val code: Int?,
	val message: String?
)
