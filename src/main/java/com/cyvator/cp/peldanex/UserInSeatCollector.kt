/*
 * Maps each upstream SyncBeanWrapper to the Boolean from isUserInSeat on its PUser bean, emitting
 * false when the bean is null.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.FlowCollector

class UserInSeatCollector<T>(private val downstream: FlowCollector<Boolean>,
                             private val model: PeldaNexViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // selfUid() is read on every emission. A non-null bean that is not a PUser throws
        // ClassCastException.
        downstream.emit(((value as SyncBeanWrapper<*>).bean as PUser?)?.isUserInSeat(model.selfUid()) ?: false)
    }
}
