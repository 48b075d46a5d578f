package com.gartano.cp.webservice.bean.message

/**
 * Codes run 1 to 3; any other status value matches none of these.
 */
object Status {
    val Checking = 1
    val Pass = 2
    val Refuse = 3
}
