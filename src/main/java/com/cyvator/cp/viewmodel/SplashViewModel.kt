/*
 * Fetches a TIM signature through LivingRepository and uses it to initialise and log in
 * TimManager. getTimSign builds a success/failure LiveData pair, stores it in observableMap under
 * the success observer's hash, attaches both observers forever and lets simpleNotify route the
 * repository result. loadTimSign drives this with a success observer and drops failures through
 * NoOpObserver.
 */
package com.cyvator.cp.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.TimEntity
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import com.cyvator.cp.manager.TimManager
import kotlinx.coroutines.launch

class SplashViewModel(val app: Application) : ObservableViewModel(app) {
    fun getTimSign(
        successObserver: Observer<TimEntity>,
        failureObserver: Observer<ResponseResult<TimEntity>>,
    ) {
        // A fresh observable always replaces any one already registered for this observer
        val observable = createObservable(
            MutableLiveData<TimEntity>(),
            MutableLiveData<ResponseResult<TimEntity>>(),
        )
        observableMap[successObserver.hashCode()] = observable
        // If createObservable returns null, no observers are attached and no request is made.
        observable?.let {
            it.success.observeForever(successObserver)
            it.failure.observeForever(failureObserver)

            viewModelScope.launch {
                val result = LivingRepository.getTimSign()
                simpleNotify(result, it.success, it.failure)
            }
        }
    }

    /**
     * A single stateless instance serves every loadTimSign call as the failure observer.
     */
    private object NoOpObserver : Observer<ResponseResult<TimEntity>> {
        override fun onChanged(response: ResponseResult<TimEntity>) {
            // ignore
        }
    }

    fun loadTimSign() {
        getTimSign(object : Observer<TimEntity> {
            override fun onChanged(entity: TimEntity) {
                // TimManager is initialised with the entity's app_id and sign before login is
                // called, in that order.
                entity?.run {
                    TimManager.init(app, app_id, sign)
                    TimManager.login(app)
                }
            }
        }, NoOpObserver)
    }
}
