/*
 * Wraps a single CpActivityEntity so it can travel as a SealedCmdTypes case.
 */
package com.cyvator.cp.message.cmd

import com.gartano.cp.webservice.bean.cpactivity.CpActivityEntity

data class CpActivityCmdEntity(
    val entity: CpActivityEntity
) : SealedCmdTypes()
