package com.obnelin.cp.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.log.UserManager
import com.gartano.cp.webservice.bean.AccountType
import com.obnelin.cp.account.manager.AccountManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull

/**
 * The signed-in account as its pages read it.
 */
class AccountViewModel : ViewModel() {

    /** The signed-in user's numeric uid, each time it changes; nothing while signed out. */
    fun getUserIdFlow(): Flow<Long> =
        UserManager.userInfoFlow.mapNotNull { it?.uid?.toLongOrNull() }.distinctUntilChanged()

    /** The coin balance; 0 until the first refresh. */
    val balance: StateFlow<Long> = AccountManager.walletFlow()
        .filter { it.accountType == AccountType.COIN.value }.map { it.balance }
        .stateIn(viewModelScope, SharingStarted.Eagerly, AccountManager.coinBalance())

    suspend fun refreshBalance(accountType: Int) {
        AccountManager.refreshBalance(accountType)
    }
}
