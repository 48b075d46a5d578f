/*
 * Holds a user's gift wall as four StateFlows that the screen reads through read-only getters.
 * Creation starts three separate requests: the first page of series, the level counts and the
 * series counts. They may finish in any order. fetchCollectors and closeCollectorDialog then drive
 * the collectors dialog. Failures of the list and collectors requests are logged. The level and
 * series requests apply any data their result carries without checking isSuccess.
 */
package com.cyvator.cp.gift.wall

import android.content.Context
import androidx.lifecycle.viewModelScope
import api.client.ActivityApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.ActivityApi
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A user's gift wall: their series (walls), the level and series counts, and the collectors dialog
 * of one series. Everything loads once on creation; a failed request leaves its state as it was.
 */
class GiftWallSeriesViewModel(
    context: Context,
    uid: String
) : CPViewModel() {

    val api: ActivityApi = ActivityApiModule.instance.activityApi
    /**
     * Null until the first page arrives, so the screen can tell loading apart from an empty wall.
     * A success that carries no list sets it back to null.
     */
    private val giftList = MutableStateFlow<List<SeriesEntry>?>(null)
    private val seriesState = MutableStateFlow(SeriesListBean(0L, 0L, null))
    private val levelState = MutableStateFlow(LevelListBean(0L, 0L, null))
    private val collectorState = MutableStateFlow(GiftCollectorUiState())

    fun giftListFlow(): StateFlow<List<SeriesEntry>?> = giftList
    fun seriesStateFlow(): StateFlow<SeriesListBean> = seriesState
    fun levelStateFlow(): StateFlow<LevelListBean> = levelState
    fun collectorStateFlow(): StateFlow<GiftCollectorUiState> = collectorState

    init {
        viewModelScope.launch {
            // Asks only for the first page (start 0, size PAGE_SIZE, which is 50). Nothing here
            // requests more pages.
            val result = EntityApp.apiCall { api.getGiftWallList(uid, 0, PAGE_SIZE) }
            if (result.isSuccess) {
                giftList.value = result.data?.list?.map { it.toSeriesWallItem() }
            } else {
                mLogger.log("getGiftWallList uid:$uid, errno:${result.errno} msg:${result.errmsg}")
            }
        }
        viewModelScope.launch {
            val result = EntityApp.apiCall { api.getGiftWallLevel(uid) }
            result.data?.let { levelState.value = it.toLevelList() }
        }
        viewModelScope.launch {
            val result = EntityApp.apiCall { api.getGiftWallSeries(uid) }
            result.data?.let { seriesState.value = it.toSeriesList() }
        }
    }

    /** Loads the collectors of a series and shows them in the dialog. */
    fun fetchCollectors(uid: String, wallId: String) {
        viewModelScope.launch {
            val result = EntityApp.apiCall { api.getGiftWallCollectors(uid, wallId) }
            if (result.isSuccess) {
                // A success without data still opens the dialog, empty, through
                // GiftCollectorUiState(show = true).
                collectorState.value = result.data?.toCollectorList() ?: GiftCollectorUiState(show = true)
            } else {
                mLogger.log("fetchCollectors wallId:$wallId, errno:${result.errno} msg:${result.errmsg}")
            }
        }
    }

    fun closeCollectorDialog() {
        // Copies the current state, so the loaded collectors stay until the next fetch replaces
        // them.
        collectorState.value = collectorState.value.copy(show = false)
    }

    companion object {
        private const val PAGE_SIZE = 50
    }
}
