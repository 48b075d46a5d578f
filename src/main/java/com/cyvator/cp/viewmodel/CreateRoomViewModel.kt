/*
 * Handles the room-creation screen's server work: the createAllow, prepareRoom and createRoom
 * repository calls, plus background and cover image uploads. Each of the three server calls builds
 * a success/failure LiveData pair through CPViewModel and stores it in the observable map. It then
 * binds the caller's observers to the lifecycle owner, runs the request in viewModelScope and
 * passes the result to simpleNotify. The two upload methods skip LiveData: they upload on the IO
 * dispatcher and call the observers directly on the main thread.
 */
package com.cyvator.cp.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics.ToastHelper
import app.customize.CustomizeState
import app.log.UserManager
import app.upload.HuaweiObsUploader
import app.upload.MediaSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.bean.Background
import com.gartano.cp.webservice.bean.CreateAllowEntity
import com.gartano.cp.webservice.bean.PrepareRoomBean
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.cyvator.cp.main.me.getMediaPath
import java.io.File

class CreateRoomViewModel : CPViewModel() {

    fun createAllow(
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<CreateAllowEntity>,
        failureObserver: Observer<ResponseResult<CreateAllowEntity>>
    ) {
        createObservable(MutableLiveData<String>(), MutableLiveData<ResponseResult<String>>())
        getObservableMap()[successObserver.hashCode()]?.apply {
            // 已存在的 observable 不做处理
        }
        val observable = createObservable(MutableLiveData<CreateAllowEntity>(), MutableLiveData<ResponseResult<CreateAllowEntity>>())
        // Keyed by the success observer's hash code, so a repeated call with the same observer
        // replaces the stored pair.
        getObservableMap()[successObserver.hashCode()] = observable
        // Runs only when createObservable returned a non-null pair; otherwise nothing is requested
        // and no observer is called.
        observable?.apply {
            // LiveData observers tied to lifecycleOwner receive values only while it is at least
            // started and are removed when it is destroyed.
            this.success.observe(lifecycleOwner, successObserver)
            this.failure.observe(lifecycleOwner, failureObserver)
            // viewModelScope keeps the request alive if the owner goes away; it is cancelled only
            // when this ViewModel is cleared.
            viewModelScope.launch(block = {
                LivingRepository.createAllow().apply {
                    simpleNotify(this, observable.success, observable.failure)
                }
            })
        }
    }

    fun createRoom(
        roomid: String?,
        createNeedInfo: CustomizeState,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<RoomInfo?>,
        failureObserver: Observer<ResponseResult<RoomInfo>>
    ) {
        // Invalid input stops here after a toast, so no request is made and neither observer is
        // called.
        if (!validateCreateInfo(createNeedInfo)) {
            return
        }
        createObservable(MutableLiveData<String>(), MutableLiveData<ResponseResult<String>>())
        getObservableMap()[successObserver.hashCode()]?.apply {
            // 已存在的 observable 不做处理
        }
        val observable = createObservable(MutableLiveData<RoomInfo>(), MutableLiveData<ResponseResult<RoomInfo>>())
        getObservableMap()[successObserver.hashCode()] = observable
        observable?.apply {
            this.success.observe(lifecycleOwner, successObserver)
            this.failure.observe(lifecycleOwner, failureObserver)
            viewModelScope.launch(block = {
                LivingRepository.createRoom(
                    createNeedInfo.mode,
                    createNeedInfo.title,
                    createNeedInfo.background,
                    createNeedInfo.logo,
                    roomid
                ).apply { simpleNotify(this, observable.success, observable.failure) }
            })
        }
    }

    /**
     * Checks mode, title, logo, then background, and stops at the first empty one, so only one
     * toast appears; TextUtils.isEmpty treats null and "" alike. Example: mode set and title empty
     * gives the title toast and false, even if logo is empty too.
     */
    private fun validateCreateInfo(info: CustomizeState): Boolean {
        when {
            TextUtils.isEmpty(info.mode) -> {
                ToastHelper.showShortToast(AppContext.getContext(), "您尚未选择模式")
                return false
            }
            TextUtils.isEmpty(info.title) -> {
                ToastHelper.showShortToast(AppContext.getContext(), "您尚未编辑主题")
                return false
            }
            TextUtils.isEmpty(info.logo) -> {
                ToastHelper.showShortToast(AppContext.getContext(), "您尚未选择封面")
                return false
            }
            TextUtils.isEmpty(info.background) -> {
                ToastHelper.showShortToast(AppContext.getContext(), "您尚未选择背景")
                return false
            }
            else -> {
                return true
            }
        }
    }

    fun prepareRoom(
        roomid: String?,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<PrepareRoomBean>,
        failureObserver: Observer<ResponseResult<PrepareRoomBean>>
    ) {
        createObservable(MutableLiveData<String>(), MutableLiveData<ResponseResult<String>>())
        getObservableMap()[successObserver.hashCode()]?.apply {
            // 已存在的 observable 不做处理
        }
        val observable =
            createObservable(MutableLiveData<PrepareRoomBean>(), MutableLiveData<ResponseResult<PrepareRoomBean>>())
        getObservableMap()[successObserver.hashCode()] = observable
        observable?.apply {
            this.success.observe(lifecycleOwner, successObserver)
            this.failure.observe(lifecycleOwner, failureObserver)
            viewModelScope.launch(block = {
                LivingRepository.prepareRoom(roomid).apply {
                    simpleNotify(this, observable.success, observable.failure)
                }
            })
        }
    }

    /**
     * 上传背景图
     */
    fun uploadAndSaveBackground(
        id: String?,
        media: LocalMedia,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Background?>,
        failureObserver: Observer<ResponseResult<Background>>
    ) {
        // Runs in the owner's lifecycleScope, so the upload is cancelled when the owner is
        // destroyed, unlike the viewModelScope requests above.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val key = HuaweiObsUploader.uploadOneOrNull(
                biz = ObsScene.ROOM_BG,
                source = MediaSource.Image,
                file = File(getMediaPath(media)),
                uid = UserManager.uid!!
            )
            // Observers are called directly rather than through LiveData, so nothing is stored or
            // replayed to later observers.
            launch(Dispatchers.Main) {
                // A null key from uploadOneOrNull means no upload result; the failure observer
                // gets code 0 with the same message as the toast.
                if (key == null) {
                    ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                    failureObserver.onChanged(ResponseResult(0, "图片上传失败"))
                } else {
                    // The returned key fills both string arguments of Background.
                    successObserver.onChanged(Background(0, 2, key, key, true))
                }
            }
        }
    }

    /**
     * 上传封面图
     */
    fun uploadLogo(
        media: LocalMedia,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Background?>
    ) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val key = HuaweiObsUploader.uploadOneOrNull(
                biz = ObsScene.ROOM_BG,
                source = MediaSource.Image,
                file = File(getMediaPath(media)),
                uid = UserManager.uid!!
            )
            launch(Dispatchers.Main) {
                // This method has no failure observer, so on failure the caller gets only the
                // toast and no callback.
                if (key == null) {
                    ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                } else {
                    // Built like the background result except the first argument is -1 instead of
                    // 0.
                    successObserver.onChanged(Background(-1, 2, key, key, true))
                }
            }
        }
    }
}
