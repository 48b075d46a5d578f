package com.obnelin.cp.account.manager

import app.log.UserManager
import com.gartano.cp.webservice.bean.AccountType
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.Wallet
import com.gartano.cp.webservice.repository.cpGetBalanceApiCall
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * The signed-in user's wallets (coins, points) as the server last reported them. Balance checks
 * before a paid action read them; the server checks again.
 */
object AccountManager {
    private val wallets = MutableStateFlow<Map<Int, Wallet>>(emptyMap())
    private val active = MutableStateFlow(AccountType.COIN.value)

    fun getUid(): Long? = UserManager.uid?.toLongOrNull()

    /** Which account walletFlow follows (AccountType.value). */
    fun setActive(accountType: Int) {
        active.value = accountType
    }

    fun walletFlow(): Flow<Wallet> = combine(wallets, active) { map, type -> map[type] }.filterNotNull()

    fun coinBalance(): Long = wallets.value[AccountType.COIN.value]?.balance ?: 0L

    /** The coins open-platform gifts are paid with. */
    fun getMyDiamondAmount(): Long = coinBalance()

    fun updateWallet(wallet: Wallet) {
        wallets.value = wallets.value + (wallet.accountType to wallet)
    }

    /** Asks the server for the balance of accountType and keeps it. */
    suspend fun refreshBalance(accountType: Int): ResponseResult<Wallet> = coroutineScope {
        cpGetBalanceApiCall(accountType).also { res ->
            if (res.isSuccess) res.data?.let { updateWallet(it) }
        }
    }
}
