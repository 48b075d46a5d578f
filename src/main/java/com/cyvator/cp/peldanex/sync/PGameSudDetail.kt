/*
 * Holds the raw mg_id string that PGameSudEntity converts to a number.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

data class PGameSudDetail(val mg_id: String?) : JSONBean
