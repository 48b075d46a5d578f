/*
 * Asks the repository to lift the block on the user with this uid, then passes the response and
 * the observable's success and failure targets to simpleNotify.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable

suspend fun cancelBlockLaunch(model: CPViewModel,
                              observable: SimpleObservable<Unit>,
                              uid: String) {

    val response = LivingRepository.cancelBlock(uid)
    model.simpleNotify(
            response,
            observable.success,
            observable.failure,
    )
}
