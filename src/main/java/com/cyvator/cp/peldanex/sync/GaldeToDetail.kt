package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep
import com.gartano.cp.webservice.bean.JSONBean

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
data class GaldeToDetail(
    @U5.c("cur_stage")
    val curStage: String?,
    @U5.c("cur_stage_type")
    val curStageType: Int?,
    @U5.c("settle_left")
    val settleLeft: Int?,
    val blitz: Blitz?
) : JSONBean
