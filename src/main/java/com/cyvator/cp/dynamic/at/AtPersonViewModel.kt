/*
 * Holds the selected people in a StateFlow seeded from the constructor and loads the friend list
 * one page at a time. selectUser and unSelectUser replace the list with a copy rather than
 * changing it in place. They also set the bean's isSelect flag, so rebound rows show the matching
 * checkbox state.
 */
package com.cyvator.cp.dynamic.at

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.FocusListBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.dynamic.AtPersonBean
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.analytics.ToastHelper
import app.log.UserManager

class AtPersonViewModel(
    users: ArrayList<AtPersonBean>?
) : CPViewModel() {

    private val _userListState = MutableStateFlow(users)
    /**
     * Exposes the same MutableStateFlow object, not a read-only view.
     */
    val userList = _userListState


    fun getFriendList(
        offset: Int,
        size: Int,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<FocusListBean>,
        failureObserver: Observer<ResponseResult<FocusListBean>>,
    ) {
        // When getUid returns null the call returns before any observer is attached or request is
        // made.
        val uid = UserManager.instance.getUid() ?: return
        createObservable(MutableLiveData<FocusListBean>(), MutableLiveData<ResponseResult<FocusListBean>>())
        getObservableMap()[successObserver.hashCode()]
        // A fresh observable always replaces the one stored for this observer
        val observable = createObservable(
            MutableLiveData<FocusListBean>(),
            MutableLiveData<ResponseResult<FocusListBean>>()
        )
        // Keyed by the success observer's hashCode, so a later call with the same observer
        // overwrites this entry.
        getObservableMap()[successObserver.hashCode()] = observable
        if (observable != null) {
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)
            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared;
            // simpleNotify receives both LiveData, which the observers attached above watch under
            // lifecycleOwner.
            viewModelScope.launch {
                LivingRepository.getFriendList(uid, offset, size).simpleNotify(
                    observable.success,
                    observable.failure
                )
            }
        }
    }

    fun selectUser(user: AtPersonBean) {
        val oldSize = _userListState.value?.size ?: 0
        // Caps the selection at 10: with 10 already held, an 11th call shows a toast and returns,
        // leaving both the list and the bean's isSelect unchanged.
        if (oldSize >= 10) {
            ToastHelper.showShortToast(AppContext.getContext(), "最多仅可提示10人")
            return
        }
        // A new list is built so the StateFlow receives a value unequal to its current one, since
        // StateFlow skips values equal to the current value.
        val newList = ArrayList<AtPersonBean>()
        _userListState.value?.let { newList.addAll(it) }
        user.isSelect = true
        newList.add(user)
        _userListState.update { newList }
        Logger2.i(TAG, "selectUser user:$user, _userListState:${_userListState.value}")
    }

    fun unSelectUser(user: AtPersonBean) {
        val newList = ArrayList<AtPersonBean>()
        _userListState.value?.let { newList.addAll(it) }
        user.isSelect = false
        // Removes the first element equal to user; if none matches, the contents stay the same,
        // but isSelect is still cleared.
        newList.remove(user)
        _userListState.update { newList }
        Logger2.i(TAG, "unSelectUser user:$user, _userListState:${_userListState.value}")
    }

    companion object {
        private const val TAG = "AtPersonViewModel"
    }
}
