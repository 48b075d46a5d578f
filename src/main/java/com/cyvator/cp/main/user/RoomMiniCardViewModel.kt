/*
 * Five state flows, one per part of the card, are combined into uiState, which is collected
 * eagerly and stays null until combined. load starts two independent requests, one for the user
 * and one for the profile, and each fills its own flows in whatever order they answer. Actions run
 * in viewModelScope, so they are cancelled when the view model is cleared; inviteToSeat posts its
 * own ActionResult, while follow, kick and mute pass the view model to their helpers.
 */
package com.cyvator.cp.main.user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.cyvator.cp.main.me.ProfileItem
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.GameBaseCard
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The user card a room shows for [uid]: the user, their album, gift wall and relations, and what
 * a tap on the card does to them (follow, invite to a seat, kick out of the room, mute), each
 * answered by the backend as an [ActionResult]; block, unblock and report are answered on their
 * observables.
 */
class RoomMiniCardViewModel(
    val roomId: String,
    val uid: String,
    private val hasInvite: Boolean,
) : CPViewModel() {

    val livingApi: LivingApi = LivingApiModule.instance.livingApi

    /**
     * userState is public and is also set through updateUser.
     */
    val userState = MutableStateFlow<UserMiniCardState?>(null)
    private val album = MutableStateFlow<List<String>?>(null)
    private val giftWall = MutableStateFlow<GiftWallState?>(null)
    private val relations = MutableStateFlow<List<ProfileItem>?>(null)
    private val games = MutableStateFlow<List<GameBaseCard>?>(null)

    /**
     * Eagerly starts collecting at construction, so uiState is up to date even before any screen
     * collects it.
     */
    val uiState: StateFlow<UiState?> =
        combineUiState(arrayOf(userState, album, giftWall, relations, games, MutableStateFlow(false)))
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Whether the user has blocked [uid], as the backend's user answers it. */
    val blocked = MutableStateFlow(false)
    val blockResult = unitObservable()
    val unblockResult = unitObservable()
    val reportResult = unitObservable()

    /**
     * Each observable gets its own pair of LiveData objects, one for the success side and one for
     * the failure side.
     */
    private fun unitObservable(): SimpleObservable<Unit> = createObservable(MutableLiveData(), MutableLiveData<ResponseResult<Unit>>())

    /**
     * The extra buffer lets tryEmit in postActionResult succeed without suspending while up to 8
     * results wait for a slow collector; with no collector, results are dropped.
     */
    private val results = MutableSharedFlow<ActionResult>(extraBufferCapacity = 8)
    val actionResults: SharedFlow<ActionResult> = results

    fun load() {
        viewModelScope.launch {
            // A response without data leaves the user, blocked and game flows unchanged.
            apiCall(this@RoomMiniCardViewModel).data?.let { user ->
                updateUser(user.toRoomMiniCardUser(hasInvite))
                // A null blocked field counts as not blocked.
                blocked.value = user.blocked == true
                games.value = user.gameTags
            }
        }
        viewModelScope.launch {
            // Runs alongside the user request; the album, relations and gift wall are set only
            // when the profile comes back with data.
            apiCallUserProfile(this@RoomMiniCardViewModel).data?.let { profile ->
                album.value = profile.album
                relations.value = profile.relations.map { it.toRelationItem() }
                giftWall.value = profile.giftWall.toGiftWallState()
            }
        }
    }

    fun updateUser(user: RoomMiniCardUser) {
        userState.value = UserMiniCardState(user)
    }

    fun postActionResult(result: ActionResult) {
        // The Boolean from tryEmit is ignored, so a result that does not fit the buffer is lost.
        results.tryEmit(result)
    }

    fun follow() = viewModelScope.launch { addFollow(uid, this@RoomMiniCardViewModel) }

    fun inviteToSeat() = viewModelScope.launch {
        // The response's success, errno and errmsg go straight into the result the fragment
        // toasts.
        val res = apiCallLinkInvite(roomId, uid)
        postActionResult(ActionResult.LinkInviteResult(res.isSuccess, res.errno, res.errmsg))
    }

    fun kickOut() = viewModelScope.launch { kick(roomId, uid, this@RoomMiniCardViewModel) }

    fun mute() = viewModelScope.launch { banTalk(roomId, uid, this@RoomMiniCardViewModel) }

    fun block() = viewModelScope.launch { addBlockLaunch(this@RoomMiniCardViewModel, blockResult, uid) }

    fun unblock() = viewModelScope.launch { cancelBlockLaunch(this@RoomMiniCardViewModel, unblockResult, uid) }

    fun report(reason: String) = viewModelScope.launch { reportAddLaunch(reportResult, uid, reason) }
}
