/*
 * Keeps the home tab list in a state flow, loaded from a cached JSON copy of the feed categories
 * or, if that is missing or empty, from the server. Each successful server read rewrites the
 * cache. Tabs are replaced only when their count or content differs. The view model also opens the
 * room creation and selection dialogs and collects matching rooms.
 */
package com.cyvator.cp.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.feed.FeedCategoryListEntity
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.cyvator.cp.peldanex.CreateRoomFragment
import com.cyvator.cp.peldanex.RoomSelectFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel : CPViewModel() {
    private val livingApi: LivingApi = LivingApiModule.instance.getLivingApi()

    //缓存分类数据
    private val cacheKey = "key_home_category"

    //如果没有读取到缓存数据，那么使用默认的分类
    //私有的可变状态流
    private val mutableTabs = MutableStateFlow(listOf(CategoryBean("1", "热门推荐")))
    /**
     * This is the same flow object, so collectors see the single default tab until a load changes
     * it.
     */
    val tabs = mutableTabs

    private val matchingRooms = MutableStateFlow<List<MatchingRoomBean>>(emptyList())

    private var loading = false
    fun loadFeedCategory() {
        viewModelScope.launch {
            // Stops loads from overlapping; the flag is cleared once categoryList is known, even
            // if the background refresh below is still running.
            if (loading) return@launch
            loading = true
            // Cached categories are shown at once and refreshed from the server in the background
            val categoryList = readCachedCategory()?.list?.takeIf { it.isNotEmpty() }?.also {
                // The result of this refresh is only written to the cache and is shown on the next
                // load.
                viewModelScope.launch {
                    fetchServerCategory()
                }
            } ?: fetchServerCategory()?.list
            loading = false
            val newTabs = mutableListOf<CategoryBean>()

            // If both cache and server give nothing, categoryList is null and the current tabs
            // are kept.
            var hasChange = if (categoryList == null || categoryList.size == mutableTabs.value.size) {
                mLogger.log("数量相同")
                false
            } else {
                mLogger.log("getFeedCategory 数量不同")
                true
            }
            categoryList?.forEachIndexed { index, feedCategoryEntity ->
                val tab = FeedTabMapper.toTab(feedCategoryEntity)
                newTabs += tab
                // Indexing the current tabs stays in range here, because hasChange is false only
                // when both lists have the same size.
                if (!hasChange && tab != mutableTabs.value[index]) {
                    hasChange = true
                    mLogger.log("getFeedCategory 内容不同")
                }
            }
            if (hasChange) {
                mLogger.log("getFeedCategory hasChange:$hasChange")
                // Assigned only on a difference, so collectors get no new list when the tabs
                // match.
                mutableTabs.value = newTabs
            }
        }
    }

    private suspend fun readCachedCategory(): FeedCategoryListEntity? {
        val nativeString = PreferenceStore.get(cacheKey)
        mLogger.log("getFeedCategoryFromCache nativeString:$nativeString")
        // A missing or empty cache returns null, which sends loadFeedCategory to the server.
        if (nativeString.isNullOrEmpty()) {
            return null
        }
        val entity = GsonUtils.fromJson(nativeString, FeedCategoryListEntity::class.java)
        val categoryList = entity?.list?.joinToString(",")
        mLogger.log("getFeedCategoryFromCache categoryList:$categoryList")
        return entity
    }

    private suspend fun fetchServerCategory(): FeedCategoryListEntity? {
        val responseResult = LivingRepository.getFeedCategory()
        // A missing or empty server list returns null and leaves the stored cache as it was.
        if (responseResult.data?.list.isNullOrEmpty()) {
            mLogger.error("getFeedCategoryFromServer 服务器数据异常")
            return null
        }

        var categoryList = responseResult.data?.list?.joinToString(",")
        mLogger.log("save native categoryList:$categoryList")
        // Saves the whole data object as JSON under cacheKey, in the form readCachedCategory
        // parses back.
        PreferenceStore.put(cacheKey, GsonUtils.toJson(responseResult.data))
        return responseResult.data
    }


    fun showCreateRoomDialog(
        context: Context,
        roomid: String,
        fragmentManager: FragmentManager
    ) {
        mLogger.attach(context)
        val createRoomFragment = CreateRoomFragment.newInstance(roomid)
        createRoomFragment.show(fragmentManager, "roomCreate")
    }

    private val loadingState = MutableStateFlow(false)

    fun getLoadingState(): MutableStateFlow<Boolean> = loadingState

    fun addMatchingRoom(dialog: MatchingRoomBean) {
        // Builds a new list on each call, so the state flow gets a new value every time.
        matchingRooms.update { it + dialog }
    }

    fun showRoomSelectDialog(fragmentManager: FragmentManager) {
        val roomSelectFragment = RoomSelectFragment()
        roomSelectFragment.show(fragmentManager, "roomSelect")
    }


}
