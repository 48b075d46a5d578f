/*
 * Backs the auto-invite settings screen. It loads the invite message list into a StateFlow and
 * sends add, replace and delete requests through LivingRepository. Each successful change emits
 * UiEvent.Refreshed, and each failure shows a toast with the server's message. Picked photos are
 * uploaded to OBS on the IO dispatcher, and the results are handled on Main. Either the uploaded
 * URL replaces an existing message, or it becomes a local draft in currentMsg. The screen's text
 * and photo panels are shown or hidden through visibility flags, and an auto-link switch is
 * flipped first and rolled back if the profile update fails.
 */
package app.setting

import android.app.Application
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.analytics.ToastHelper
import app.log.UserManager
import app.upload.HuaweiObsUploader
import app.upload.MediaSource
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.bean.message.AutoInviteMsgBean
import com.gartano.cp.webservice.bean.message.ContentBean
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import com.luck.picture.lib.entity.LocalMedia
import com.cyvator.cp.main.me.describeMedia
import com.cyvator.cp.main.me.getMediaPath
import com.cyvator.cp.user.ModifyItem
import com.cyvator.cp.user.modifyProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.File

class AutoInviteToRoomModel(application: Application) : ObservableViewModel(application) {

    /**
     * textType and imageType return TYPE_TEXT (1) and TYPE_IMAGE (2). These codes are sent to
     * uploadInviteMsg and stored in the type field of a draft AutoInviteMsgBean.
     */
    companion object {
        val textType: Int
            get() = TYPE_TEXT

        val imageType: Int
            get() = TYPE_IMAGE

        val TYPE_TEXT = 1
        val TYPE_IMAGE = 2
    }

    // 数据状态
    private val _inviteMsgs = MutableStateFlow<List<AutoInviteMsgBean>>(emptyList())
    /**
     * Only getAutoInviteMsgList writes this flow. A failed response or null data leaves the
     * previous list in place.
     */
    var inviteMsgs: StateFlow<List<AutoInviteMsgBean>> = _inviteMsgs
        private set
    val initialMode: Int = 1

    // UI事件
    private val _events = MutableSharedFlow<UiEvent>()
    /**
     * With no replay or buffer, emit waits for active collectors and drops the event when there
     * are none. Refreshed only signals a change, so reloading the list is left to the collector.
     */
    val events: SharedFlow<UiEvent> = _events

    private val _addTextVisible = MutableStateFlow<Boolean>(false)
    val addTextVisible: StateFlow<Boolean> = _addTextVisible

    private val _currentMsg = MutableStateFlow<AutoInviteMsgBean?>(null)
    val currentMsg: StateFlow<AutoInviteMsgBean?> = _currentMsg

    private val _addPhotoVisible = MutableStateFlow<Boolean>(false)
    val addPhotoVisible: StateFlow<Boolean> = _addPhotoVisible

    /**
     * The lazy read means the uid is taken at the first upload. It falls back to an empty string
     * when the uid is null, and it is passed as the last argument of uploadOneOrNull.
     */
    private val defaultContent: String by lazy { UserManager.instance.uid ?: "" }

    private val _selectedCount = MutableStateFlow(0)
    /**
     * Returned as the mutable flow itself, so callers can write to it. Nothing in this class
     * changes the count.
     */
    val selectedCount: MutableStateFlow<Int>
        get() = _selectedCount

    /**
     * Read once when the model is built. toggleSwitch treats "1" as on and any other string as
     * off.
     */
    private val initialLinkText: String = UserManager.instance.userGuide.toString()

    private val _linkText = MutableStateFlow(initialLinkText)
    val linkText: MutableStateFlow<String>
        get() = _linkText

    private val livingApi = LivingApiModule.instance.livingApi

    private val appContext = application

    // 组件的业务处理逻辑
    init {
        getAutoInviteMsgList()
    }

    /**
     * Runs from init and can be called again, for example after a Refreshed event. The raw
     * response data is mapped by toAutoInviteMsgList before it is emitted.
     */
    fun getAutoInviteMsgList() {
        viewModelScope.launch {
            val response = LivingRepository.getAutoInviteMsgList()
            // 处理结果
            if (response.isSuccess()) {
                response.data?.let {
                    _inviteMsgs.emit(toAutoInviteMsgList(it))
                }
            }
        }
    }

    /**
     * On success, Refreshed is emitted and the list is not reloaded here. On failure, a toast
     * shows errmsg, or an empty string when errmsg is null.
     */
    fun deleteInviteMsg(
        id: Int,
    ) {
        viewModelScope.launch {
            val response = LivingRepository.deleteInviteMsg(id)
            if (response.isSuccess()) {
                _events.emit(UiEvent.Refreshed)
            } else {
                ToastHelper.showShortToast(AppContext.getContext(), response.errmsg ?: "")
            }
        }
    }

    /**
     * Creates a new message. width and height may be null, as they are for text.
     */
    fun uploadContent(
        type: Int,
        content: String,
        width: Int? = null,
        height: Int? = null,
    ) {
        viewModelScope.launch {
            val response = LivingRepository.uploadInviteMsg(type, content, width, height)
            if (response.isSuccess()) {
                // 刷新自动邀请列表
                _events.emit(UiEvent.Refreshed)
            } else {
                ToastHelper.showShortToast(AppContext.getContext(), response.errmsg ?: "")
            }
        }
    }

    /**
     * Swaps the content of the message with id configId. Success and failure are handled as in
     * deleteInviteMsg.
     */
    fun replaceInviteMsg(
        configId: Int,
        content: String,
        width: Int? = null,
        height: Int? = null,
    ) {
        viewModelScope.launch {
            val response = LivingRepository.replaceInviteMsg(configId, content, width, height)
            if (response.isSuccess()) {
                _events.emit(UiEvent.Refreshed)
            } else {
                ToastHelper.showShortToast(AppContext.getContext(), response.errmsg ?: "")
            }
        }
    }

    /**
     * Image messages reuse uploadContent with the imageType code.
     */
    fun sendImageMsg(imgUrl: String, width: Int?, height: Int?) {
        uploadContent(imageType, imgUrl, width, height)
    }

    fun toggleSwitch(listener: (String) -> Unit) {
        Logger2.logWithTag("RoomSetting", "toggleAutoLinkSwitch isAutoLinkOn:${_linkText.value}")
        val oldValue = _linkText.value
        // For example, "1" becomes "0", while "0", "" or "null" all become "1".
        val newValue = if (oldValue == "1") "0" else "1"

        // The local value flips before the request, and is restored when the profile update
        // fails; the listener is called only on success.
        _linkText.update {
            newValue
        }

        Logger2.logWithTag("RoomSetting", "toggleAutoLinkSwitch modifyRoomInfo newValue:${newValue}")

        viewModelScope.launch {
            val isSuccess = modifyProfile(ModifyItem.USERGUIDE, newValue).isSuccess()
            if (isSuccess) {
                listener(newValue)
            } else {
                _linkText.value = oldValue
            }
        }
    }

    /**
     * Medias are uploaded one after another on IO. A null URL from uploadOneOrNull gives a toast.
     * Each non-null URL calls replaceInviteMsg with the same selectedId and that media's size, so
     * several picks mean several replace requests.
     */
    fun replacePhotoMsg(
        medias: List<LocalMedia>,
        selectedId: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            for (media in medias) {
                // 在这里处理每个 LocalMedia 对象
                // 可以获取媒体文件的路径、类型等信息
                mLogger.trace("uploadPhoto ${describeMedia(media)}")
                val imgUrl =
                    HuaweiObsUploader.uploadOneOrNull(
                        ObsScene.DYNAMIC,
                        MediaSource.Image,
                        File(getMediaPath(media)),
                        defaultContent
                    )

                mLogger.log("uploadPhoto imgUrl:${imgUrl}")
                // The toast and the follow-up launch run on Main as children of the IO coroutine.
                launch(Dispatchers.Main) {
                    if (imgUrl == null) {
                        ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                    } else {
                        // 上传图片成功
                        replaceInviteMsg(selectedId, imgUrl, media.width, media.height)
                    }
                }
            }
        }
    }

    /**
     * A null or empty result clears the draft and hides the photo panel. Otherwise the panel is
     * shown before any upload finishes, and each successful upload overwrites currentMsg, so with
     * several picks the draft holds the later one.
     */
    fun showAddPhoto(result: List<LocalMedia>?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (result.isNullOrEmpty()) {
                _currentMsg.emit(null)
                _addPhotoVisible.emit(false)
                return@launch
            }

            _addPhotoVisible.emit(true)
            for (media in result) {
                // 在这里处理每个 LocalMedia 对象
                // 可以获取媒体文件的路径、类型等信息
                mLogger.trace("uploadPhoto ${describeMedia(media)}")
                val imgUrl =
                    HuaweiObsUploader.uploadOneOrNull(
                        ObsScene.DYNAMIC,
                        MediaSource.Image,
                        File(getMediaPath(media)),
                        defaultContent
                    )

                mLogger.log("uploadPhoto imgUrl:${imgUrl}")
                launch(Dispatchers.Main) {
                    if (imgUrl == null) {
                        ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                    } else {
                        // The draft is built locally, with -1 for both id fields and the media's
                        // own width and height.
                        val currentMsg = AutoInviteMsgBean(
                            -1, -1, ContentBean(
                                imgUrl,
                                width = media.width,
                                height = media.height
                            ), imageType
                        )
                        _currentMsg.emit(currentMsg)
                    }
                }
            }
        }
    }

    /** Sets or (null) drops the message being added. */
    fun updateCurrentMsg(msg: AutoInviteMsgBean?) {
        _currentMsg.value = msg
    }

    /**
     * Sets the photo flag first and then the text flag, both to the same value, so showing text
     * also shows the photo panel.
     */
    fun showAddText(show: Boolean){
        viewModelScope.launch {
            _addPhotoVisible.emit(show)
            _addTextVisible.emit(show)
        }
    }

    /**
     * Refreshed is the only event, used after any successful delete, add or replace.
     */
    sealed class UiEvent {
        object Refreshed : UiEvent()
    }
}
