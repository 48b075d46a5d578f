package com.obnelin.cp.account.viewmodel

import androidx.lifecycle.ViewModel
import app.log.UserManager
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
}
