package com.cyvator.cp.gift.wall

import android.content.Context
import androidx.lifecycle.viewModelScope
import api.client.ActivityApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.ActivityApi
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The detail card of one gift of a user's series: loads the gift whose id [showGiftDetail] holds,
 * again each time it changes; an empty id shows no card data.
 */
class GiftDetailViewModel(
    context: Context,
    uid: String,
    wallId: String,
    showGiftDetail: StateFlow<String>
) : CPViewModel() {

    val api: ActivityApi = ActivityApiModule.instance.activityApi
    val giftDetail = MutableStateFlow<GiftDetailBean?>(null)

    init {
        viewModelScope.launch {
            showGiftDetail.collectLatest { giftId ->
                giftDetail.value = null
                if (giftId.isEmpty()) return@collectLatest
                val result = EntityApp.apiCall { api.getGiftWallGiftDetail(uid, wallId, giftId) }
                if (result.isSuccess) {
                    giftDetail.value = result.data?.toGiftDetailBean()
                } else {
                    mLogger.log("giftDetail wallId:$wallId, giftId:$giftId, errno:${result.errno} msg:${result.errmsg}")
                }
            }
        }
    }
}
