/*
 * Non-null seconds-scale timing that getRemain subtracts from.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PGameHatSetting(
    val duration: Long,
    val start_at: Long
):JSONBean
