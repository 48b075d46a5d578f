/*
 * Drives room editing: it checks the edited room fields, sends room changes and prepare-room
 * updates through LivingRepository, and uploads a picked image to Huawei OBS before saving it as
 * the background or handing it back as a logo. Each server call builds a success and failure
 * LiveData pair via createObservable and stores it in observableMap under the success observer's
 * hash code. It then attaches the caller's observers for lifecycleOwner, launches the request in
 * viewModelScope and routes the result through simpleNotify. Uploads run on Dispatchers.IO in the
 * owner's lifecycleScope and switch to Dispatchers.Main before showing toasts, attaching observers
 * or calling callbacks.
 */
package com.cyvator.cp.viewmodel

import android.text.TextUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.bean.Background
import com.gartano.cp.webservice.bean.PrepareRoomBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.cyvator.cp.main.me.getMediaPath
import app.customize.CustomizeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.analytics.ToastHelper
import app.upload.HuaweiObsUploader
import app.upload.MediaSource
import app.log.UserManager
import java.io.File

@StabilityInferred(parameters = 0)
open class ModifyRoomViewModel : CPViewModel() {

    /**
     * Returns true only when title, logo and background are all non-empty. At the first gap it
     * shows one toast and returns false. Title is checked first, then logo before background. So
     * with a title set but both logo and background empty, the toast asks for the cover, not the
     * background.
     */
    private fun validateRoomInfo(createNeedInfo: CustomizeState): Boolean {
        return when {
            TextUtils.isEmpty(createNeedInfo.title) -> {
                ToastHelper.showShortToast(
                    AppContext.getContext(),
                    "您尚未编辑主题"
                )
                false
            }
            TextUtils.isEmpty(createNeedInfo.logo) || TextUtils.isEmpty(createNeedInfo.background) -> {
                ToastHelper.showShortToast(
                    AppContext.getContext(),
                    if (TextUtils.isEmpty(createNeedInfo.logo)) "您尚未选择封面" else "您尚未选择背景"
                )
                false
            }
            else -> true
        }
    }

    /**
     * 修改房间信息
     */
    fun modifyRoomInfo(
        roomId: String?,
        createNeedInfo: CustomizeState,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<RoomInfo>,
        failureObserver: Observer<ResponseResult<RoomInfo>>
    ) {
        // When validation fails, this returns before any observable is built or any request is
        // sent, so the caller's observers are never attached.
        val finish = validateRoomInfo(createNeedInfo)
        if (!finish) return
        createObservable(MutableLiveData<RoomInfo>(), MutableLiveData<ResponseResult<RoomInfo>>())
        // an existing entry is looked up but always replaced below
        observableMap[successObserver.hashCode()]
        val observable = createObservable(MutableLiveData<RoomInfo>(), MutableLiveData<ResponseResult<RoomInfo>>())
        // Keys the pair by successObserver.hashCode(), so passing the same observer again
        // overwrites the stored pair.
        observableMap[successObserver.hashCode()] = observable
        if (observable != null) {
            // LiveData.observe must run on the main thread, so this method has to be called from
            // it.
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)
            viewModelScope.launch {
                // A null roomId is sent as an empty string. Mode, title, background and logo come
                // straight from the validated state.
                val result = LivingRepository.modifyRoomInfo(
                    roomId ?: "",
                    createNeedInfo.mode,
                    createNeedInfo.title,
                    createNeedInfo.background,
                    createNeedInfo.logo
                )
                simpleNotify(result, observable.success, observable.failure)
            }
        }
    }

    /**
     * 更新准备房间数据
     */
    fun updatePrepareRoom(
        roomId: String?,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<PrepareRoomBean>,
        failureObserver: Observer<ResponseResult<PrepareRoomBean>>
    ) {
        createObservable(MutableLiveData<PrepareRoomBean>(), MutableLiveData<ResponseResult<PrepareRoomBean>>())
        // an existing entry is looked up but always replaced below
        observableMap[successObserver.hashCode()]
        val observable =
            createObservable(MutableLiveData<PrepareRoomBean>(), MutableLiveData<ResponseResult<PrepareRoomBean>>())
        observableMap[successObserver.hashCode()] = observable
        if (observable != null) {
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)
            viewModelScope.launch {
                // Nothing is validated here: only the room id is sent, with null mapped to an
                // empty string.
                val result = LivingRepository.updatePrepareRoom(roomId ?: "")
                simpleNotify(result, observable.success, observable.failure)
            }
        }
    }

    /**
     * 修改房间背景
     */
    fun uploadAndSaveBackground(
        roomId: String?,
        media: LocalMedia,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Background>,
        failureObserver: Observer<ResponseResult<Background>>
    ) {
        // The upload is tied to the owner's lifecycleScope, so destroying the owner cancels it.
        // The later save runs in viewModelScope instead.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // UserManager.instance.uid must be non-null here, because the !! operator throws
            // inside this coroutine otherwise.
            val result = HuaweiObsUploader.uploadOneOrNull(
                biz = ObsScene.ROOM_BG, source = MediaSource.Image,
                file = File(getMediaPath(media)), uid = UserManager.instance.uid!!
            )
            // Switches to the main thread because the toast and LiveData.observe below must run
            // there.
            launch(Dispatchers.Main) {
                // A null upload result means the image did not upload. The user gets a toast, and
                // neither observer is called, not even failureObserver.
                if (result == null) {
                    ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                } else {
                    createObservable(MutableLiveData<Background>(), MutableLiveData<ResponseResult<Background>>())
                    // an existing entry is looked up but always replaced below
                    observableMap[successObserver.hashCode()]
                    val observable =
                        createObservable(MutableLiveData<Background>(), MutableLiveData<ResponseResult<Background>>())
                    observableMap[successObserver.hashCode()] = observable
                    if (observable != null) {
                        observable.success.observe(lifecycleOwner, successObserver)
                        observable.failure.observe(lifecycleOwner, failureObserver)
                        viewModelScope.launch {
                            // Unlike the other requests, roomId is passed through as nullable
                            // here, and the upload result is what gets saved as the background.
                            val result0 = LivingRepository.saveBackground(roomId, result)
                            simpleNotify(result0, observable.success, observable.failure)
                        }
                    }
                }
            }
        }
    }

    /**
     * 上传房间logo
     */
    fun uploadLogo(
        media: LocalMedia,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Background>
    ) {
        // Follows the same upload path as the background, but nothing is saved on the server and
        // no observable is registered.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val result = HuaweiObsUploader.uploadOneOrNull(
                biz = ObsScene.ROOM_BG, source = MediaSource.Image,
                file = File(getMediaPath(media)), uid = UserManager.instance.uid!!
            )
            launch(Dispatchers.Main) {
                if (result == null) {
                    ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                } else {
                    // The callback is invoked directly rather than through LiveData, so it is not
                    // held back while lifecycleOwner is stopped. The upload result fills two of
                    // the Background fields.
                    successObserver.onChanged(
                        Background(
                            -1,
                            2,
                            result,
                            result,
                            true
                        )
                    )
                }
            }
        }
    }
}
