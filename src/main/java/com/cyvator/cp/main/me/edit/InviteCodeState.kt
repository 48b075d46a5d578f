/*
 * Carries one invite code string, empty by default.
 */
package com.cyvator.cp.main.me.edit

data class InviteCodeState(val code: String = "")
