/*
 * Suspends until the view model's users flow yields a wrapper marked as existing, then returns it
 * and stops collecting. If the flow ends first, first() throws.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.first

internal class CheckPUserUsers(private val model: PeldaNexViewModel) {
    suspend operator fun invoke(): SyncBeanWrapper<PUser> {
        return flow {
            model.getUsersFlow().collect {
                if (it.exists) {
                    emit(it)
                }
            }
        }.first()
    }
}
