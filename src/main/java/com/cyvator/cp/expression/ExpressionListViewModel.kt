/*
 * Fetches the emote list from the repository in a coroutine and delivers it through a new pair of
 * success and failure LiveData. The caller's observers are attached to that pair before the
 * request starts, so each call gets its own result.
 */
package com.cyvator.cp.expression

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.ExpressionEntity
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.launch

class ExpressionListViewModel : CPViewModel() {

    /**
     * 获取动态表情
     * isHost 为 true 时按主持人请求，否则（false 或 null）用 default
     */
    fun observeRemoteList(
        isHost: Boolean?,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<ExpressionEntity>,
        failureObserver: Observer<ResponseResult<ExpressionEntity>>
    ) {
        createObservable(MutableLiveData<ExpressionEntity>(), MutableLiveData<ResponseResult<ExpressionEntity>>())
        // 每次都新建 Observable，并替换 map 中已有的
        val simpleObservable = createObservable(
            MutableLiveData<ExpressionEntity>(),
            MutableLiveData<ResponseResult<ExpressionEntity>>()
        )
        // Keyed by the success observer's hash code, so a second call with the same observer
        // replaces the earlier entry.
        getObservableMap()[successObserver.hashCode()] = simpleObservable

        // createObservable can return null; in that case nothing is observed and no request is
        // made.
        simpleObservable?.let {
            // 注入Observer
            it.success.observe(lifecycleOwner, successObserver)
            it.failure.observe(lifecycleOwner, failureObserver)

            // Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                // For example, isHost true sends 1, while false or null sends null.
                val result = LivingRepository.getExpressionList(if (isHost == true) 1 else null)
                simpleNotify(result, it.success, it.failure)
            }
        }
    }
}
