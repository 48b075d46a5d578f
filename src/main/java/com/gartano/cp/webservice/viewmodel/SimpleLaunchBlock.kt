package com.gartano.cp.webservice.viewmodel

import com.gartano.cp.webservice.bean.ResponseResult
import kotlinx.coroutines.CoroutineScope

// Runs the request in the given scope and forwards its result to the observable's live data.
private suspend fun CoroutineScope.simpleLaunchBlock(
    viewModel: ObservableViewModel,
    call: suspend CoroutineScope.() -> ResponseResult<Any>,
    observable: SimpleObservable<Any>
) {
    // The call runs in the receiver scope. Notifying sets LiveData.value, so the scope must resume
    // on the main thread.
    val result = call()
    viewModel.simpleNotify(result, observable.success, observable.failure)
}
