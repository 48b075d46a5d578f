/*
 * Replaces the fragment's tags with each emitted list, so the latest emission wins.
 */
package com.cyvator.cp.main.user

import kotlinx.coroutines.flow.FlowCollector

internal class TagListCollector(
    private val fragment: UserInfoFragment,
) : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        fragment.tags = value
    }
}
