/*
 * Holds the state for choosing and applying relationship cards. getSelectCardList fills cardList
 * and the UI picks a card with setSelectedCard. buyAndUseCard or useCard then sends that card's id
 * with a target uid and reports the outcome on events. balance mirrors the active wallet, and
 * getFriendList delivers a page of friends to LiveData observers tied to a lifecycle. All requests
 * run in viewModelScope, so they are cancelled when the ViewModel is cleared.
 */
package com.cyvator.cp.user.relationship

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.StringParser
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.FocusListBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.obnelin.cp.account.manager.AccountManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.log.UserManager

class RelationshipViewModel : CPViewModel() {

    companion object

    private val cardListMutable = MutableStateFlow<List<RelationshipCard>>(emptyList())
    val cardList: MutableStateFlow<List<RelationshipCard>> = cardListMutable

    private val selectedCardMutable = MutableStateFlow<RelationshipCard?>(null)
    val selectedCard: MutableStateFlow<RelationshipCard?> = selectedCardMutable

    /**
     * With no replay, an event emitted while nothing is collecting is lost. The 1000-slot buffer
     * lets emit return at once until it fills, after which it suspends.
     */
    private val eventChannel = MutableSharedFlow<RelationCardResult>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val events: MutableSharedFlow<RelationCardResult> get() = eventChannel

    /**
     * Emitting inside a new coroutine keeps callers from suspending; if the buffer is full, only
     * this launched coroutine waits.
     */
    private fun onEvent(event: RelationCardResult) {
        viewModelScope.launch {
            eventChannel.emit(event)
        }
    }

    /**
     * Repeated equal wallet values are dropped before the balance is taken out.
     */
    private val balanceFlow = AccountManager.walletFlow().distinctUntilChanged().map { it.balance }

    /**
     * Eagerly starts collecting as soon as the ViewModel is built; balance reads 0 until the
     * wallet first emits.
     */
    val balance: StateFlow<Long> = this.balanceFlow.stateIn(viewModelScope, SharingStarted.Eagerly, 0L)



    fun buyAndUseCard(uid: String) {
        viewModelScope.launch {
            // With no selected card the request is skipped and no event is emitted, so
            // setSelectedCard must come first.
            val id = selectedCardMutable.value?.id ?: return@launch
            val response = EntityApp.apiCall {
                // The card id is a String parsed to an Int with a default of 0, so "12" sends 12
                // and an unparsable id sends 0.
                LivingRepository.buyCard(StringParser.parseInt(id, 0), uid)
            }
            Logger2.i(
                "Relationship",
                "buyAndUseCard response:${response}"
            )
            // Passes the success flag, errno and errmsg on so collectors can show the failure
            // reason.
            onEvent(RelationCardResult.BuyAndUseRelationCardResult(response.isSuccess, response.errno, response.errmsg))
        }

    }

    fun setActiveAccount(accountId: Int) {
        AccountManager.setActive(accountId)
    }

    fun getFriendList(offset: Int, size: Int, lifecycleOwner: LifecycleOwner, successObserver: Observer<FocusListBean>, failureObserver: Observer<ResponseResult<FocusListBean>>) {
        createObservable(MutableLiveData<FocusListBean>(), MutableLiveData<ResponseResult<FocusListBean>>())
        getObservableMap()[successObserver.hashCode()]?.also {
            val observable = it
            observable.apply {
            }
        }
        // A fresh observable is always registered for this observer, replacing any earlier one
        createObservable(MutableLiveData<FocusListBean>(), MutableLiveData<ResponseResult<FocusListBean>>()).also {
            val observable = it
            getObservableMap()[successObserver.hashCode()] = observable
            observable?.apply {
                success.observe(lifecycleOwner, successObserver)
                failure.observe(lifecycleOwner, failureObserver)
                viewModelScope.launch {
                    // A missing uid is sent as an empty string rather than skipping the request.
                    val uid = UserManager.instance.uid ?: ""
                    simpleNotify(LivingRepository.getFriendList(uid, offset, size), success, failure)
                }
            }
        }
    }


    fun getSelectCardList() {
        viewModelScope.launch {
            val response = EntityApp.apiCall {
                LivingRepository.getSelectCardList()
            }

            // A new list is built each time, so null data or a null list replaces any earlier
            // cards with an empty list.
            val listVal = mutableListOf<RelationshipCard>()
            response.data?.list?.let {
                for (card in it) {
                    listVal.add(card.toRelationshipCard())
                }
            }
            cardListMutable.value = listVal
        }
    }

    /**
     * Passing null clears the selection, which makes buyAndUseCard and useCard do nothing.
     */
    fun setSelectedCard(card: RelationshipCard?) {
        selectedCardMutable.value = card
    }

    fun useCard(uid: String) {
        viewModelScope.launch {
            val id = selectedCardMutable.value?.id ?: return@launch
            val response = EntityApp.apiCall {
                LivingRepository.useCard(StringParser.parseInt(id, 0), uid)
            }
            Logger2.i(
                "Relationship",
                "buyAndUseCard response:${response}"
            )
            // Differs from buyAndUseCard only in the repository call and the result type emitted.
            onEvent(RelationCardResult.UseRelationCardResult(response.isSuccess, response.errno, response.errmsg))
        }
    }
}
