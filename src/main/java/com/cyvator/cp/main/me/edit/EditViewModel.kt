package com.cyvator.cp.main.me.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.cyvator.cp.user.ModifyItem
import com.cyvator.cp.user.modifyProfile
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.activity.invite.CheckCodeResult
import com.gartano.cp.webservice.bean.asSimple
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * The own-profile editors' saves: the text signature (its result as [EditEvent.SaveResult]) and
 * the invite code (check, then bind).
 */
class EditViewModel : ViewModel() {

    private val eventFlow = MutableSharedFlow<EditEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<EditEvent> = eventFlow

    /** Saves [text] as the signature. */
    fun updateText(text: String) {
        viewModelScope.launch {
            eventFlow.emit(EditEvent.SaveResult(modifyProfile(ModifyItem.SIGNATURE, text).asSimple("保存成功")))
        }
    }

    /** The inviter of [code]. */
    suspend fun checkInviteCodeName(code: String): ResponseResult<CheckCodeResult> =
        call { LivingApiModule.livingApi.checkInviteCode(code) }

    suspend fun bindInviteCode(code: String): ResponseResult<Unit> =
        call { LivingApiModule.livingApi.bindInviteCode(code) }

    /** A failed call comes back as an error result. */
    private suspend fun <T> call(block: suspend () -> ResponseResult<T>): ResponseResult<T> = try {
        block()
    } catch (e: Exception) {
        ResponseResult(errno = -1, errmsg = e.message)
    }
}
