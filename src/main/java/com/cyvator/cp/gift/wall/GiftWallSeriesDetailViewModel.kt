/*
 * Fetches a gift wall series detail and publishes it in wallDetailFlow, refetching whenever
 * lightedFlow changes; each fetch cancels the previous one so only the newest can write.
 */
package com.cyvator.cp.gift.wall

import android.content.Context
import androidx.lifecycle.viewModelScope
import api.client.ActivityApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.ActivityApi
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GiftWallSeriesDetailViewModel(
    context: Context,
    uid: String,
    wallId: String
) : CPViewModel() {

    val wallIdFlow = MutableStateFlow<String?>(null)
    val lightedFlow = MutableStateFlow("default")
    val wallDetailFlow = MutableStateFlow<SeriesDetail2?>(null)
    val api: ActivityApi = ActivityApiModule.instance.activityApi
    private var loadJob: Job? = null

    init {
        // Reload the wall detail every time the lighted filter changes
        viewModelScope.launch {
            // StateFlow replays its current value, so the "default" load runs at construction;
            // setting an equal value triggers no reload.
            lightedFlow.collect { lighted: String ->
                loadWallDetail(uid, wallId, lighted)
            }
        }
    }

    fun loadWallDetail(uid: String, wallId: String, lighted: String?) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = EntityApp.apiCall {
                api.getGiftWallDetail(uid, wallId, lighted)
            }
            // Skips the write if a newer load cancelled this job during the request, so stale data
            // never overwrites wallDetailFlow.
            ensureActive()
            if (result.isSuccess) {
                wallDetailFlow.value = result.data?.toSeriesDetail()
            } else {
                // Failures leave the previous detail in place.
                mLogger.log("loadWallDetail wallId:$wallId, lighted:$lighted, errno:${result.errno} msg:${result.errmsg}")
            }
        }
    }
}
