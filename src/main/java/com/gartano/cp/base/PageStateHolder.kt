/*
 * Each call replaces the single state value, so collectors see only the latest step; Idle holds
 * until onLoadStart is first called.
 */
package com.gartano.cp.base

import com.gartano.cp.webservice.bean.ResponseResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A page's load state: loading, loaded (with what came) or failed (with the response). */
class PageStateHolder {

    sealed class State {
        object Idle : State()
        object Loading : State()
        data class Success(val data: Any?) : State()
        data class Error(val result: ResponseResult<*>) : State()
    }

    /**
     * A StateFlow skips a value equal to the current one, so two equal Success results emit once.
     */
    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state

    fun onLoadStart() {
        _state.value = State.Loading
    }

    fun onLoadSuccess(data: Any?) {
        _state.value = State.Success(data)
    }

    fun onLoadError(result: ResponseResult<*>) {
        _state.value = State.Error(result)
    }
}
