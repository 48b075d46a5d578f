/*
 * Carries only a nullable game introduction string.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PGameHatDetail(
    val game_introduction: String?
):JSONBean
