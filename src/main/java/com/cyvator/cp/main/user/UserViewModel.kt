package com.cyvator.cp.main.user

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The profile page's data: the user (getUser) and the profile extras (album, relations, gift wall)
 * of [getUserId], the relation cards, the room bookmark count, the signed-in user's coins, and the
 * moment list's load-more state.
 */
class UserViewModel : ViewModel() {

    private var userId: String = ""

    private val userState = MutableStateFlow<UserInfo?>(null)

    /** Null until the user has been read. */
    val user: StateFlow<UserInfo?> = userState

    private val profileState = MutableStateFlow<UserProfileEntity?>(null)

    /** Album, relations and gift wall; null until read. */
    val profile: StateFlow<UserProfileEntity?> = profileState

    /** Whose page it is and their relation cards. */
    val relationState: StateFlow<RelationState?> = combine(userState, profileState) { user, profile ->
        user?.let { RelationState(UserUiState(it.toUserBaseInfo()), profile?.relations.orEmpty().map { r -> r.toRelationUiModel() }) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** How many rooms the user has bookmarked. */
    val countFlow: Flow<Int> = profileState.map { it?.collect?.toIntOrNull() ?: 0 }

    /** The signed-in user's coins, shown in the header's wallet. */
    val coinBalance = MutableStateFlow(0L)

    /** The page of the pager shown (0 about, 1 traces); the header's publish badge follows it. */
    var selectedIndex: Int by mutableIntStateOf(0)

    private val followed = MutableLiveData<Unit>()

    /** Tells the page a follow went through. */
    val followSuccess: LiveData<Unit> = followed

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
                followed.value = Unit
                // the fans count as the server now has it
                refresh()
            }
        }
    }

    /** Puts [url] first in the album, as its cover. */
    fun saveCover(url: String) = saveAlbum(listOf(url) + album().filter { it != url })

    /** Adds [url] to the album. */
    fun savePhoto(url: String) = saveAlbum(album() + url)

    private fun album(): List<String> = profileState.value?.album.orEmpty()

    private fun saveAlbum(list: List<String>) {
        viewModelScope.launch {
            if (LivingRepository.saveAlbum(list).isSuccess) loadData()
        }
    }

    fun onLoadMore() {
        loadMore.tryEmit(LoadMoreState.Loaded)
    }

    sealed class LoadMoreState {
        object Loaded : LoadMoreState()
    }
}
