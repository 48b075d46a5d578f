/*
 * Holds the state of a topic picker: the selected topics, hot topics, search results, a pending
 * keyword topic and a search key, all combined into uiState. The selection starts with the
 * constructor's list. Only selectTopic and createTopic cap it at 3. Each change builds a fresh
 * ArrayList copy instead of mutating the list already published. A successful create or a select
 * clears the input text, the search results and the pending topic. Network calls run in
 * viewModelScope and report failures through a toast with the server message or a default string.
 */
package com.cyvator.cp.dynamic.topic

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ResourceStrings
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.dynamic.TopicBean
import com.gartano.cp.webservice.bean.dynamic.TopicEntity
import com.gartano.cp.webservice.bean.dynamic.TopicListEntity
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import font.StringIds
import app.analytics.ToastHelper

class TopicViewModel(topicList: ArrayList<TopicBean>?) : CPViewModel() {

    companion object

    /**
     * The caller's list instance is published as it is; later changes replace it with copies.
     */
    private val _topicListState = MutableStateFlow<ArrayList<TopicBean>?>(topicList)

    /**
     * Exposes the same flow instance as _topicListState, not a separate copy.
     */
    val selectedTopicsFlow: MutableStateFlow<ArrayList<TopicBean>?> = _topicListState

    private val _hotTopics = MutableStateFlow<ArrayList<TopicBean>?>(null)

    private val _searchResults = MutableStateFlow<ArrayList<TopicBean>?>(null)

    /**
     * Set by searchTopics to a keyword-only topic with an empty id when no result title matches
     * the key.
     */
    private val _pendingTopic = MutableStateFlow<TopicBean?>(null)

    private val _searchKey = MutableStateFlow<String?>(null)

    /** 输入框文本 */
    val searchInput = mutableStateOf("")

    /**
     * Null until the first combine emits. Eagerly starts collecting at construction, and every
     * source is a MutableStateFlow with a value, so a TopicUiState follows at once and again on
     * any change.
     */
    val uiState = combine(
        _topicListState,
        _hotTopics,
        _searchResults,
        _pendingTopic,
        _searchKey,
    ) { selected, hot, search, pending, searchKey ->
        TopicUiState(
            hotTopics = hot,
            searchTopics = search,
            selectedTopics = selected,
            createTopic = pending,
            searchKey = searchKey,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = null,
    )

    val currentPage = MutableStateFlow(0)

    private val _loading = MutableStateFlow(false)
    val loadingFlow: MutableStateFlow<Boolean> = _loading

    fun createTopic(title: String) {
        // The limit is checked before the request, counting a null selection as 0.
        if ((_topicListState.value?.size ?: 0) >= 3) {
            ToastHelper.showShortToast(AppContext.getContext(), "最多选择3个话题")
            return
        }
        viewModelScope.launch {
            val result: ResponseResult<TopicEntity> = LivingRepository.createTopic(title)
            if (result.isSuccess()) {
                mLogger.i("createTopic title:$title, data:${result.data}")

                // Copies the selection as it is when the response arrives, so topics selected
                // while the request ran are kept.
                val arrayList = ArrayList<TopicBean>()
                _topicListState.value?.let { current ->
                    arrayList.addAll(current)
                }

                val createdTopic = result.data?.toTopicBean()
                // The limit is rechecked because the selection may have grown meanwhile. For
                // example, with 3 topics by then the created topic is dropped, but the state is
                // still replaced. A result with an empty id or title is not added either.
                createdTopic?.takeIf { arrayList.size < 3 }?.let { arrayList.add(it) }

                _topicListState.update { arrayList }

                searchInput.value = ""
                _pendingTopic.update { null }
                _searchResults.update { null }
            } else {
                mLogger.i("createTopic title:$title, errno:${result.errno}, errmsg:${result.errmsg}")
                // Falls back to the default message when errmsg is null or empty.
                ToastHelper.showShortToast(
                    AppContext.getContext(),
                    result.errmsg.takeIf { it.isNullOrEmpty().not() }
                        ?: ResourceStrings.getString(StringIds.defaultErrorMessage),
                )

            }
        }
    }

    fun getHotTopics() {
        viewModelScope.launch {
            val result: ResponseResult<TopicListEntity> = LivingRepository.fetchHotTopics()
            if (result.isSuccess()) {
                mLogger.i("getHotTopics data:${result.data}")
                // Null data stores null. A failure leaves the previous hot topics in place.
                _hotTopics.update { result.data?.toTopicBeans() }
            } else {
                mLogger.i("getHotTopics errno:${result.errno}, errmsg:${result.errmsg}")
            }
        }
    }

    fun onSearchKeyChanged(key: String?) {
        mLogger.d("onSearchKeyChanged key:$key")
        // Only clearing happens here. A non-empty key changes nothing until searchTopics runs.
        if (key.isNullOrEmpty()) {
            _pendingTopic.update { null }
            _searchResults.update { null }
        }
    }

    fun searchTopics(key: String) {
        // Length comes from ResourceStrings.lengthOf. Only 4 to 14 passes, so 3 or 15 shows a
        // toast and sends no request.
        val length = ResourceStrings.lengthOf(key)
        if (length > 14 || length < 4) {
            ToastHelper.showShortToast(AppContext.getContext(), "话题长度为4～14个字")
            return
        }

        viewModelScope.launch {
            val result: ResponseResult<TopicListEntity> = LivingRepository.searchTopics(key)
            if (result.isSuccess()) {
                mLogger.i("searchTopics data:${result.data}")
                val searchResult: ArrayList<TopicBean>? = result.data?.toTopicBeans()
                // Stays false when searchResult is null or empty, which makes the key a pending
                // topic.
                var isInList = false
                searchResult?.forEach {
                    // Exact match of the title against the raw key.
                    if (it.title == key) isInList = true
                }
                // 没有同名话题时，以关键字作为待创建的话题
                if (!isInList) {
                    _pendingTopic.update { TopicBean("", key) }
                } else {
                    _pendingTopic.update { null }
                }
                _searchResults.update { searchResult }

            } else {
                mLogger.i("searchTopics errno:${result.errno}, errmsg:${result.errmsg}")
                ToastHelper.showShortToast(
                    AppContext.getContext(),
                    result.errmsg.takeIf { it.isNullOrEmpty().not() }
                        ?: ResourceStrings.getString(StringIds.defaultErrorMessage),
                )
            }
        }
    }

    fun selectTopic(topicBean: TopicBean) {
        mLogger.d("selectTopic topicBean:$topicBean, _topicListState:${_topicListState.value}")
        // The limit is checked before the duplicate check, so re-selecting a chosen topic at 3
        // shows the limit toast.
        if ((_topicListState.value?.size ?: 0) >= 3) {
            ToastHelper.showShortToast(AppContext.getContext(), "最多选择3个话题")
            return
        }
        // The duplicate check relies on TopicBean equality.
        if (_topicListState.value?.contains(topicBean) == true) {
            ToastHelper.showShortToast(AppContext.getContext(), "当前话题已选择")
            return
        }

        val arrayList = ArrayList<TopicBean>()
        _topicListState.value?.let { current -> arrayList.addAll(current) }

        arrayList.add(topicBean)

        _topicListState.update { arrayList }

        searchInput.value = ""
        _pendingTopic.update { null }
        _searchResults.update { null }

        mLogger.d("selectTopic after topicBean:$topicBean, _topicListState:${_topicListState.value}")
    }

    fun unselectTopic(topicBean: TopicBean) {
        mLogger.d("unSelectTopic topicBean:$topicBean, _topicListState:${_topicListState.value}")
        val arrayList = ArrayList<TopicBean>()
        _topicListState.value?.let { current -> arrayList.addAll(current) }

        // Removes only the first equal element. If none is found, the copy equals the old list,
        // and StateFlow does not emit it.
        arrayList.remove(topicBean)

        _topicListState.update { arrayList }

        mLogger.d("unSelectTopic after topicBean:$topicBean, _topicListState:${_topicListState.value}")
    }

}
