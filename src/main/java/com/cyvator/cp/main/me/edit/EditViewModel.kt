package com.cyvator.cp.main.me.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.GenderMapper
import app.log.UserManager
import app.upload.HuaweiObsUploader
import app.upload.MediaSource
import com.cyvator.cp.main.me.getMediaPath
import com.cyvator.cp.user.ModifyItem
import com.cyvator.cp.user.modifyProfile
import com.cyvator.cp.user.modifyProfiles
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.manager.SavedUserInfo
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.activity.invite.CheckCodeResult
import com.gartano.cp.webservice.bean.asSimple
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The own-profile editors' saves: the edit page's nickname and gender and the text signature
 * (their results as [EditEvent.SaveResult]), and the invite code (check, then bind).
 */
class EditViewModel : ViewModel() {

    private val eventFlow = MutableSharedFlow<EditEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<EditEvent> = eventFlow

    /** The signed-in user's profile as the edit page shows it. */
    val uiState: StateFlow<EditUiState?> = UserManager.userInfoFlow.map { it?.toEditUiState() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Saves [value] as the profile's [item]; the stored user takes it once the backend accepts it. */
    fun update(item: ModifyItem, value: String) {
        viewModelScope.launch {
            eventFlow.emit(EditEvent.SaveResult(modifyProfiles(mapOf(item.key to value)).asSimple("保存成功")))
        }
    }

    /** Uploads [media] and saves it as the avatar; a failed upload is told as the album tells it. */
    fun updateAvatar(media: LocalMedia) {
        viewModelScope.launch {
            val url = withContext(Dispatchers.IO) {
                HuaweiObsUploader.uploadOneOrNull(ObsScene.AVATAR, MediaSource.Image, File(getMediaPath(media)), UserManager.instance.uid!!)
            }
            if (url == null) ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
            else eventFlow.emit(EditEvent.SaveResult(modifyProfile(ModifyItem.AVATAR, url).asSimple("保存成功")))
        }
    }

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

private fun SavedUserInfo.toEditUiState() = EditUiState(
    avatar = avatar, name = nickname, birthday = birthdayTime(),
    genderEnum = GenderMapper.toGenderEnum(gender), location = location,
    // a verified user's gender is the one of their ID
    canEditGender = !isVerified()
)
