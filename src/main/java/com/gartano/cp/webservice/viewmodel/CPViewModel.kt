/*
 * Base view model that ties a suspend request to a pair of LiveData objects. simpleLaunch builds a
 * SimpleObservable and stores it in observableMap under the success observer's hash code. It then
 * subscribes both observers for the given lifecycle owner, runs the call in viewModelScope and
 * passes the result to simpleNotify, which picks the success or the failure LiveData. The map is
 * state that subclasses share, and onCleared empties it.
 */
package com.gartano.cp.webservice.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.ResponseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class CPViewModel : ViewModel() {
    /**
     * Keys are observer hash codes. Values are SimpleObservable instances typed as Any, so readers
     * must cast them back.
     */
    val observableMap = HashMap<Int, Any>()
    val mLogger = Logger2(javaClass.simpleName)

    // The getter form some view models read the map in (the property's own JVM getter keeps its name).
    @JvmName("observableMapOf")
    fun getObservableMap(): HashMap<Int, Any> = observableMap

    fun <SD : Any> createObservable(
        success: MutableLiveData<SD>,
        failure: MutableLiveData<ResponseResult<SD>>
    ): SimpleObservable<SD> = SimpleObservable(success, failure)

    override fun onCleared() {
        observableMap.clear()
    }

    /**
     *  observer: 要保证能不是重新创建的，通过hashcode来取出对象。
     *  call: 如果没有涉及线程，是同步就有可能堵塞主线程。
     */
    fun <SD : Any> simpleLaunch(
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<SD?>,
        failureObserver: Observer<ResponseResult<SD>>,
        call: suspend CoroutineScope.() -> ResponseResult<SD>
    ) {
        createObservable(MutableLiveData<SD>(), MutableLiveData<ResponseResult<SD>>()).let {
            observableMap[successObserver.hashCode()]?.let {
                return@let
            }

            val observable = createObservable(MutableLiveData<SD>(), MutableLiveData<ResponseResult<SD>>())
            // 这里还是使用successObserver作为这个完整接口请求流程的key
            observableMap[successObserver.hashCode()] = observable
            // Both observers are attached before the coroutine starts, so a result is delivered
            // once the owner is at least started.
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)

            viewModelScope.launch {
                val result = call()
                simpleNotify(result, observable.success, observable.failure)
            }
        }
    }

    fun <SD : Any> simpleNotify(
        response: ResponseResult<SD>,
        success: MutableLiveData<SD>,
        failure: MutableLiveData<ResponseResult<SD>>
    ) {
        // A success publishes only the payload. A failure publishes the whole ResponseResult, so
        // its observer gets the full response rather than just data.
        if (response.isSuccess) {
            success.value = response.data
        } else {
            failure.value = response
        }
    }

    // The receiver form some callers use.
    @JvmName("simpleNotifyReceiver")
    fun <SD : Any> ResponseResult<SD>.simpleNotify(
        success: MutableLiveData<SD>,
        failure: MutableLiveData<ResponseResult<SD>>
    ) = simpleNotify(this, success, failure)

}
