/*
 * Runs the collected-room page fetch and the cancel-collect request, each through a new
 * success/failure LiveData pair. Both methods store the pair in observableMap under the success
 * observer's hash code, replacing any earlier entry. They then attach the given observers with the
 * lifecycle owner, launch the repository call in viewModelScope and pass the response to
 * simpleNotify.
 */
package com.cyvator.cp.user.collects

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.room.RoomCollectEntity
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.launch

class RoomCollectsViewModel : CPViewModel() {

    /**
     * Fetches size collected rooms from offset; failureObserver gets the whole ResponseResult, not
     * just the entity.
     */
    fun getDataList(
        offset: Int,
        size: Int,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<RoomCollectEntity>,
        failureObserver: Observer<ResponseResult<RoomCollectEntity>>
    ) {
        createObservable<RoomCollectEntity>(
            MutableLiveData(),
            MutableLiveData()
        )
        observableMap[successObserver.hashCode()]?.let {
            // nothing is done with an existing entry; it is replaced below
        }
        val observable =
            createObservable<RoomCollectEntity>(
                MutableLiveData(),
                MutableLiveData()
            )
        observableMap[successObserver.hashCode()] = observable
        if (observable != null) {
            // LiveData removes both observers when lifecycleOwner is destroyed.
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)

            // The coroutine is cancelled together with viewModelScope when the ViewModel is
            // cleared.
            viewModelScope.launch {
                val response = LivingRepository.getCollectList(offset, size)
                simpleNotify(response, observable.success, observable.failure)
            }
        }
    }

    /**
     * Cancels the collect for roomId; success carries Unit, so observers learn only that the
     * request succeeded.
     */
    fun roomCollectCancel(
        roomId: String,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Unit>,
        failureObserver: Observer<ResponseResult<Unit>>
    ) {
        createObservable<Unit>(
            MutableLiveData(),
            MutableLiveData()
        )
        observableMap[successObserver.hashCode()]?.let {
            // nothing is done with an existing entry; it is replaced below
        }
        val observable =
            createObservable<Unit>(
                MutableLiveData(),
                MutableLiveData()
            )
        // Reusing a success observer replaces its earlier pair in the map.
        observableMap[successObserver.hashCode()] = observable
        if (observable != null) {
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)

            viewModelScope.launch {
                val response = LivingRepository.cancelRoomCollect(roomId)
                simpleNotify(response, observable.success, observable.failure)
            }
        }
    }
}
