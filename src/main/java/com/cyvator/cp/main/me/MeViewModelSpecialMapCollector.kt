/*
 * Casts each value to SavedUserInfo and forwards its ActionContent downstream; a value of any
 * other type throws ClassCastException.
 */
package com.cyvator.cp.main.me

import com.gartano.cp.manager.SavedUserInfo
import kotlinx.coroutines.flow.FlowCollector

class MeViewModelSpecialMapCollector<T>(
    private val downstream: FlowCollector<ActionContent>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as SavedUserInfo).toActionContent())
    }
}
