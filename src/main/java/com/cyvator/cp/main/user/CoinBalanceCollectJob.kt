/*
 * Suspends while collecting the coin balance flow and forwards each balance into the fragment's
 * view model.
 */
package com.cyvator.cp.main.user

internal suspend fun CoinBalanceCollectJob(fragment: UserInfoFragment) {
    fragment.coinBalanceStore.balance.collect(CoinBalanceCollector(fragment))
}
