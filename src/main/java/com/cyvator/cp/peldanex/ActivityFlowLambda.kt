/*
 * Function object that returns the fragment view model's activity flow each time it is invoked.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.bean.cpactivity.CpActivityEntity
import kotlinx.coroutines.flow.Flow

class ActivityFlowLambda(private val fragment: PeldaNexFragment) : () -> Flow<CpActivityEntity> {
    override fun invoke() = fragment.viewModel.activityFlow()
}
