/*
 * Stores each Int from the flow in the fragment's count, overwriting the previous value.
 */
package com.cyvator.cp.main.user

import kotlinx.coroutines.flow.FlowCollector

internal class IntValueCollector(
    private val fragment: UserInfoFragment,
) : FlowCollector<Int> {
    override suspend fun emit(count: Int) {
        fragment.count = count
    }
}
