/*
 * Suspending CPViewModel extension: calls LivingRepository.getPeldaNex() and hands the result,
 * with the observable's success and failure LiveData, to simpleNotify.
 */
package com.cyvator.cp.viewmodel

import com.gartano.cp.webservice.bean.RoomListEntity
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable

suspend fun CPViewModel.getPeldaNex(observable: SimpleObservable<RoomListEntity>) {
    LivingRepository.getPeldaNex().apply {
        simpleNotify(this, observable.success, observable.failure)
    }
}
