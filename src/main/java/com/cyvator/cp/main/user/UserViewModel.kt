package com.cyvator.cp.main.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.api.LivingApi
import api.client.LivingApiModule
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.UserProfileEntity
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The profile page's data: the user (getUser) and the profile extras (album, relations, gift wall)
 * of [getUserId], and the moment list's load-more state.
 */
class UserViewModel : ViewModel() {

    private var userId: String = ""

    private val userState = MutableStateFlow<UserInfo?>(null)

    /** Null until the user has been read. */
    val user: StateFlow<UserInfo?> = userState

    private val profileState = MutableStateFlow<UserProfileEntity?>(null)

    /** Album, relations and gift wall; null until read. */
    val profile: StateFlow<UserProfileEntity?> = profileState

    /** The user's tag titles. */
    val tagList: Flow<List<String>> = userState.map { user -> user?.tags.orEmpty().map { it.titile } }

    private val loadMore = MutableSharedFlow<LoadMoreState>(extraBufferCapacity = 1)

    /** Tells the moment list to load its next page. */
    val loadMoreState: Flow<LoadMoreState> = loadMore

    fun setUserId(uid: String) {
        userId = uid
    }

    fun getUserId(): String = userId

    /** The name a chat with this user is opened under. */
    fun getChatName(): String = userState.value?.nickname ?: userId

    /** Reads the user again. */
    fun refresh() {
        viewModelScope.launch {
            val result = LivingApiModule.livingApi.getUser(LivingApi.GetUserParam(userId))
            if (result.isSuccess) {
                userState.value = result.data
            }
        }
    }

    /** Reads the profile extras. */
    fun loadData() {
        viewModelScope.launch {
            val result = LivingRepository.getUserProfile(userId)
            if (result.isSuccess) {
                profileState.value = result.data
            }
        }
    }

    /** Follows the shown user; the page's user is marked followed on success. */
    fun follow(onSuccess: () -> Unit) {
        viewModelScope.launch {
            val result = LivingRepository.follow(userId)
            if (result.isSuccess) {
                userState.value = userState.value?.changeFollow()
                onSuccess()
            }
        }
    }

    fun onLoadMore() {
        loadMore.tryEmit(LoadMoreState.Loaded)
    }

    sealed class LoadMoreState {
        object Loaded : LoadMoreState()
    }
}
