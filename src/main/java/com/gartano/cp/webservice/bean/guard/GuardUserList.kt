/*
 * Wraps guard user records in a list that may itself be null.
 */
package com.gartano.cp.webservice.bean.guard

data class GuardUserList(
    val list: List<GuardUserEntity>?
)
