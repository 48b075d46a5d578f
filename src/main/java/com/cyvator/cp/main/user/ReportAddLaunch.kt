/*
 * Submits a report for reportUid with the given reason, then passes the repository result to
 * simpleNotify with the observable's success and failure.
 */
package com.cyvator.cp.main.user

import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable

internal suspend fun CPViewModel.reportAddLaunch(ob: SimpleObservable<Unit>, reportUid: String, reason: String) {
    val result = LivingRepository.addReport(reportUid, reason)
    simpleNotify(result, ob.success, ob.failure)
}
