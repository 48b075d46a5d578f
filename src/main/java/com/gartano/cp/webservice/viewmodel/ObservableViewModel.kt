/*
 * AndroidViewModel base that keeps an observableMap of entries keyed by Int and builds
 * SimpleObservable pairs with createObservable. It routes each ResponseResult into the success or
 * the failure LiveData through simpleNotify. onCleared empties the map when the view model is
 * discarded.
 */
package com.gartano.cp.webservice.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.ResponseResult

open class ObservableViewModel(application: Application) : AndroidViewModel(application) {
    val observableMap = HashMap<Int, Any>()
    val mLogger = Logger2(javaClass.simpleName)

    fun <SD : Any> createObservable(success: MutableLiveData<SD>,
                                            failure: MutableLiveData<ResponseResult<SD>>) : SimpleObservable<SD> = SimpleObservable(success, failure)

    override fun onCleared() {
        observableMap.clear()
    }

    fun <SD : Any> simpleNotify(resp: ResponseResult<SD>, success: MutableLiveData<SD>, failure: MutableLiveData<ResponseResult<SD>>) {
        if (resp.isSuccess) {
            success.value = resp.data
        } else {
            failure.value = resp
        }
    }

}
