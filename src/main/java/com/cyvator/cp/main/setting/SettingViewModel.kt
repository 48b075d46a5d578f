package com.cyvator.cp.main.setting

import androidx.lifecycle.ViewModel
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.webservice.bean.CanBindResult
import com.gartano.cp.webservice.bean.ResponseResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The settings page's state: whether the invite-code row shows (notifyFlow, from the can-bind
 * check), the auto-invite switch and the teen-mode flag.
 */
class SettingViewModel : ViewModel() {

    private val notify = MutableStateFlow(false)
    val notifyFlow: StateFlow<Boolean> = notify

    private val autoInvite = MutableStateFlow(false)
    val autoInviteFlow: StateFlow<Boolean> = autoInvite

    private val childMode = MutableStateFlow(false)
    val childModeFlow: StateFlow<Boolean> = childMode

    /** Asks the server whether an invite code can still be bound; a failed call comes back as an error result. */
    suspend fun checkCanBind(): ResponseResult<CanBindResult> {
        val result = try {
            LivingApiModule.livingApi.canBind()
        } catch (e: Exception) {
            ResponseResult(errno = -1, errmsg = e.message)
        }
        notify.value = result.isSuccess && result.data?.getShowBind() == true
        return result
    }

    fun refresh() {
        notify.value = notify.value
    }

    /** Deletes the files under the app's cache directory. */
    fun clearCache() {
        AppContext.getContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun toggleAutoInvite() {
        autoInvite.value = !autoInvite.value
    }
}
