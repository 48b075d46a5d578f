/*
 * Holds the gift panel's shared state as LiveData and flows that its fragments observe, plus the
 * network calls that fill or change it. Some getter pairs expose the same LiveData under two
 * names, so both names see the same updates. Gift loading writes categories and the charge
 * activity only on success. The combo is tracked by comboKey: setComboKey starts it, and
 * endComboReward clears it, tells the views through events and closes it on the server.
 */
package com.gartano.cp.gift.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import api.client.PaymentApiModule
import com.gartano.cp.webservice.api.PaymentApi
import com.gartano.cp.webservice.bean.ChargeActivity
import com.gartano.cp.webservice.bean.DefaultSelectGiftCategory
import com.gartano.cp.webservice.bean.FollowedResult
import com.gartano.cp.webservice.bean.Gift
import com.gartano.cp.webservice.bean.GiftCategory
import com.gartano.cp.webservice.bean.H5TokenBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.repository.PaymentRepository
import com.gartano.cp.webservice.repository.addFollowApiCall
import com.gartano.cp.webservice.repository.cpGiftGetListApiCall
import com.gartano.cp.webservice.repository.h5TokenApiCall
import com.gartano.cp.webservice.repository.isFollowedApiCall
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * State of the gift panel shared by its fragments (activity-scoped): categories and the picked
 * gift, batch count, receivers, follow marks, the running combo, and the calls behind them.
 */
class GiftPanelViewModel : CPViewModel() {

    val giftCategories = MutableLiveData<List<GiftCategory>>()
    fun giftCategories(): LiveData<List<GiftCategory>> = giftCategories

    val defaultSelect = MutableLiveData<DefaultSelectGiftCategory>()
    fun defaultSelectGiftCategory(): LiveData<DefaultSelectGiftCategory> = defaultSelect

    val selectedGift = MutableLiveData<Gift?>()
    fun selectedGift(): LiveData<Gift?> = selectedGift

    /** The picked gift or backpack item. */
    fun selectedItem(): LiveData<Gift?> = selectedGift

    val selectedCategory = MutableLiveData<GiftCategory?>()
    val selectBatchNum = MutableLiveData(1)
    val selectedAuthors = MutableLiveData<List<RoomAuthor>>()

    private val roomAuthorData = MutableLiveData<GiftRoomAuthorData?>()
    fun roomAuthorData(): LiveData<GiftRoomAuthorData?> = roomAuthorData
    fun roomAuthors(): LiveData<GiftRoomAuthorData?> = roomAuthorData

    /** Whether the backpack has something new (shown as a dot on its button). */
    val visibilityFlow = MutableStateFlow(false)

    /**
     * This has a custom getter and no backing field, so chargeActivityState, declared below, is
     * read at call time and not during construction.
     */
    val chargeActivity: StateFlow<ChargeActivity?> get() = chargeActivityState
    private val chargeActivityState = MutableStateFlow<ChargeActivity?>(null)

    /**
     * With no replay, an event emitted while no view collects is dropped. The extra buffer lets
     * emit return without waiting while up to 8 events are pending for slow collectors.
     */
    private val eventFlow = MutableSharedFlow<GiftEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<GiftEvent> get() = eventFlow

    private var allSendSelected = false
    private var comboKey: String? = null
    private val followedUids = HashSet<String>()

    fun setRoomAuthors(data: GiftRoomAuthorData?) {
        roomAuthorData.value = data
    }

    /**
     * Ids are compared, so picking gift 7 after gift 5 resets the count to 1, while picking 5
     * again keeps a count of 10. Going from a picked gift to null also resets it.
     */
    fun selectGift(gift: Gift?) {
        // A newly picked gift starts at a count of one.
        if (gift?.id != selectedGift.value?.id) selectBatchNum.value = 1
        selectedGift.value = gift
    }

    fun selectCategory(category: GiftCategory?) {
        selectedCategory.value = category
    }

    fun setGiftSelectAuthors(list: List<RoomAuthor>) {
        selectedAuthors.value = list
    }

    /**
     * This writes the same selectedAuthors as setGiftSelectAuthors, so both setters replace one
     * shared receiver list.
     */
    fun setBackpackSelectAuthors(list: List<RoomAuthor>) {
        selectedAuthors.value = list
    }

    fun setSelectAll(selected: Boolean) {
        allSendSelected = selected
    }

    fun isAllSendSelected(): Boolean = allSendSelected

    /** Every author of the room is a receiver (more than one). */
    fun isAllReceivers(): Boolean {
        // Only counts are compared: with 3 room authors and 3 selected the result is true, and
        // with a single author it is always false.
        val all = roomAuthorData.value?.list ?: return false
        val selected = selectedAuthors.value ?: return false
        return all.size > 1 && selected.size == all.size
    }

    fun setFollowedUids(uids: HashSet<String>) {
        // The uids are copied into this model's own set, so later changes to the caller's set
        // don't reach it.
        followedUids.clear()
        followedUids.addAll(uids)
    }

    fun addFollowed(uid: String) {
        followedUids.add(uid)
    }

    fun isFollowed(uid: String): Boolean = followedUids.contains(uid)

    fun comboKey(): String? = comboKey

    fun setComboKey(key: String?) {
        comboKey = key
    }

    /** Loads the room's gift categories and the recharge activity shown beside the balance. */
    fun loadGifts(roomId: String, scene: String) {
        viewModelScope.launch {
            val res = cpGiftGetListApiCall(roomId, scene)
            val list = res.data
            // On failure or null data nothing is written, and the previous categories and activity
            // stay.
            if (res.isSuccess && list != null) {
                chargeActivityState.value = list.chargeActivity
                giftCategories.value = list.getGiftList()
            }
        }
    }

    fun follow(uid: String, owner: LifecycleOwner, ok: Observer<Unit?>, fail: Observer<ResponseResult<Unit>>) =
        simpleLaunch(owner, ok, fail) { addFollowApiCall(uid) }

    fun checkFollowed(
        uids: List<String>, owner: LifecycleOwner,
        ok: Observer<FollowedResult?>, fail: Observer<ResponseResult<FollowedResult>>
    ) = simpleLaunch(owner, ok, fail) { isFollowedApiCall(uids) }

    fun getH5Token(uid: String, owner: LifecycleOwner, ok: Observer<H5TokenBean?>, fail: Observer<ResponseResult<H5TokenBean>>) =
        simpleLaunch(owner, ok, fail) { h5TokenApiCall(uid) }

    /** Sends the reward; the server takes the coins (and refuses when they are short). */
    fun sendReward(param: PaymentApi.RewardDoParam, owner: LifecycleOwner, ok: Observer<Unit?>, fail: Observer<ResponseResult<Unit>>) =
        simpleLaunch(owner, ok, fail) { PaymentRepository.rewardDo(param) }

    /** Ends the running combo, if any: the server closes it and the views drop the combo button. */
    suspend fun endComboReward(roomId: String?) {
        // The key is cleared before suspending, so a second call made meanwhile returns at once
        // and the combo is ended only once.
        val key = comboKey ?: return
        comboKey = null
        // This is emitted before the server call, so the views drop the combo button even when
        // that call fails.
        eventFlow.emit(GiftEvent.HideCombo)
        // A failure is logged and swallowed, and the already cleared key is not restored. A null
        // roomId is sent as an empty string.
        try {
            PaymentApiModule.instance.paymentApi.endComboReward(roomId ?: "", key)
        } catch (e: Exception) {
            mLogger.log("endComboReward failed: ${e.message}")
        }
    }

    suspend fun endCombo(roomId: String?) = endComboReward(roomId)
}
