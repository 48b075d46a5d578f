/*
 * Groups three distinct integer codes, read as Status.checking, Status.pass and Status.refuse.
 */
package com.gartano.cp.webservice.bean.message

object Status {
    val checking = 1
    val pass = 2
    val refuse = 3
}
