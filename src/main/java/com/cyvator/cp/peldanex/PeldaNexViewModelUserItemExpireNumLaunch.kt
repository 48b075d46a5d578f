/*
 * Runs the expiring-item query on the IO dispatcher and records whether the user has any expiring
 * items.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.EntityApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 调用 API 判断是否有将要到期的道具
 */
suspend fun PeldaNexViewModel.runUserItemExpireNum(uid: String) {
    EntityApp.getLogger().log("--apiCall--")
    val result = withContext(Dispatchers.IO) {
        getUserItemExpireNumApiCall(this, uid)
    }.takeIf { it.isSuccess }
    if (result != null) {
        val data = result.data
        // A null data or num counts as 0 and sets false, while a failed response leaves the flow
        // unchanged.
        getExpireNumFlow().value = (data?.num ?: 0) > 0
    }
}
