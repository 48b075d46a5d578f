package com.cyvator.cp.main.me

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.client.ActivityApiModule
import api.client.LivingApiModule
import app.analytics.IntentNavigator
import app.composeui.common.Banner
import app.log.UserManager
import com.gartano.cp.webservice.api.ActivityApi
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.AccountType
import com.gartano.cp.webservice.bean.asSimple
import com.gartano.cp.webservice.repository.cpGetBalanceApiCall
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 我的tab: the stored user as the tab's card, refreshed from the server each time the tab is
 * shown, plus banners, coin balance, room bookmark count and the novice popup check.
 */
class MeViewModel(application: Application) : AndroidViewModel(application) {

    val activityApi: ActivityApi
        get() = ActivityApiModule.activityApi

    val livingApi: LivingApi
        get() = LivingApiModule.livingApi

    fun livingApi(): LivingApi = livingApi

    private val userId = MutableLiveData<Long>()

    /** The uid the tab shows; the signed-in user's when nothing was set. */
    fun getUserId(): MutableLiveData<Long> = userId

    private val state = MutableStateFlow<MeUiState?>(null)

    /** Null until the stored user has been read. */
    val uiState: StateFlow<MeUiState?> = state

    private val uiEvent = MutableSharedFlow<AppConfig>(extraBufferCapacity = 8)

    fun getUiEvent(): Flow<AppConfig> = uiEvent

    private var showGoBack = false
    private val jobs = mutableListOf<Job>()

    private fun uid(): String = userId.value?.takeIf { it > 0 }?.toString() ?: UserManager.getUid()

    /** Follows the stored user: every change of it is shown at once. */
    fun initData() {
        viewModelScope.launch {
            MeViewModelSpecialMapFlow(UserManager.userInfoFlow.filterNotNull()).collect { content ->
                state.update {
                    it?.copy(actionContent = content, isVerified = UserManager.isVerified)
                        ?: MeUiState(content, showBackButton = showGoBack, isVerified = UserManager.isVerified)
                }
            }
        }
    }

    /** Loads the banners of the tab ("profile_activity_entrance"). */
    fun initConfig() {
        viewModelScope.launch {
            val result = loadBannerApiCall(this@MeViewModel)
            if (result.isSuccess) {
                val banners = result.data?.ad_list.orEmpty().map {
                    Banner(it.image ?: "", it.jump_schema ?: "", it.description ?: "")
                }
                state.update { it?.copy(banners = banners) }
            }
        }
    }

    fun setShowGoBack(show: Boolean) {
        showGoBack = show
        state.update { it?.copy(showBackButton = show) }
    }

    /**
     * Reloads the user from the server into UserManager (which keeps only a reply that carries
     * the session's token and uid) and the coin balance.
     */
    fun refresh() {
        jobs += viewModelScope.launch {
            val result = loadUserApiCall(this, uid())
            val user = result.data
            if (result.isSuccess && user != null) {
                UserManager.updateUserInfo(user)
            } else if (!result.isSuccess) {
                uiEvent.tryEmit(AppConfig.ToastResult(result.asSimple()))
            }
        }
        jobs += viewModelScope.launch {
            val wallet = cpGetBalanceApiCall(AccountType.COIN.value)
            if (wallet.isSuccess) {
                state.update { it?.copy(coinCount = wallet.data?.balance ?: 0) }
            }
        }
    }

    /** Room bookmark count and the novice popup check. */
    fun update() {
        jobs += viewModelScope.launch {
            val result = roomCollectNumApiCall(uid())
            if (result.isSuccess) {
                state.update { it?.copy(visitorCount = result.data?.count ?: 0) }
            }
        }
        jobs += viewModelScope.launch {
            val result = checkNoviceDialogApiCall(this@MeViewModel, uid())
            val entity = result.data
            if (result.isSuccess && entity != null) {
                uiEvent.tryEmit(AppConfig.NoviceDialog(entity))
            }
        }
    }

    /** Stops the requests started for the view that is gone. */
    fun release() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    fun openH5Service(url: String) {
        IntentNavigator.openH5FullScreen(getApplication(), url)
    }

    fun openNativeService(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        getApplication<Application>().startActivity(intent)
    }
}
