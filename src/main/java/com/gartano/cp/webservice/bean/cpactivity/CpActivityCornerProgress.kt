/*
 * Progress held as a num and a total, both Long and never null.
 */
package com.gartano.cp.webservice.bean.cpactivity

data class CpActivityCornerProgress(
        val num: Long,
        val total: Long
)
