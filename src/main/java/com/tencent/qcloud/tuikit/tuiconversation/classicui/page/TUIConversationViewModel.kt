/*
 * Fetches relationship data for a list of IM user IDs and delivers the result to the caller
 * through LiveData. Each call builds a new success and failure pair and stores it keyed by the
 * success observer's hash code. It then attaches both observers for the given lifecycle and starts
 * the repository request in viewModelScope.
 */
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.RelationShipListBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.launch

class TUIConversationViewModel: CPViewModel() {

    fun relationShipBatchByTimUid(timUIDs: List<String>,
                                  lifecycleOwner: LifecycleOwner,
                                  successObserver: Observer<RelationShipListBean>,
                                  failureObserver: Observer<ResponseResult<RelationShipListBean>>

    ) {
        createObservable(MutableLiveData<RelationShipListBean>(), MutableLiveData<ResponseResult<RelationShipListBean>>())
        // A new observable always replaces any one already registered for this observer
        val observable = createObservable(MutableLiveData<RelationShipListBean>(), MutableLiveData<ResponseResult<RelationShipListBean>>())
        observableMap[successObserver.hashCode()] = observable
        if (observable != null) {
            // The observers are attached before the request is launched. LiveData passes results
            // only to active owners and otherwise keeps the latest value until the owner becomes
            // active.
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)
            // viewModelScope cancels the request if this ViewModel is cleared before it finishes.
            viewModelScope.launch {
                LivingRepository.relationShipBatchByTimUid(timUIDs)
                    .simpleNotify(
                        observable.success,
                        observable.failure
                    )
            }
        }
    }

}
