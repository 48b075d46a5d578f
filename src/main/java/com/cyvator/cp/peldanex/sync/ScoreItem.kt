/*
 * Score entry for one seat: user id, seat number, score and effect.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class ScoreItem(val uid: String?, val seat: Int, val score: Long, val effect: String?) : JSONBean
