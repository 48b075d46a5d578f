/*
 * Copies each emitted balance into the view model's coinBalance value, replacing the previous one.
 */
package com.cyvator.cp.main.user

import kotlinx.coroutines.flow.FlowCollector

internal class CoinBalanceCollector(
    private val fragment: UserInfoFragment,
) : FlowCollector<Long> {
    override suspend fun emit(balance: Long) {
        fragment.vm.coinBalance.value = balance
    }
}
