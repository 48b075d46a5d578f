/*
 * Holds one control entry as a nullable value string with a nullable expire string.
 */
package com.gartano.cp.webservice.bean.control

data class ControlEntity(
        val value: String?,
        val expire: String?
)
