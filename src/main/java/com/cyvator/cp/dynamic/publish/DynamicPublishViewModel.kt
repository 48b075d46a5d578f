package com.cyvator.cp.dynamic.publish

import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.log.UserManager
import app.upload.HuaweiObsUploader
import app.upload.MediaSource
import com.cyvator.cp.main.me.getMediaPath
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.dynamic.AtPersonBean
import com.gartano.cp.webservice.bean.dynamic.CoverBean
import com.gartano.cp.webservice.bean.dynamic.PublishDynamicParam
import com.gartano.cp.webservice.bean.feed.ImageMoment
import com.gartano.cp.webservice.bean.dynamic.TopicBean
import com.gartano.cp.webservice.bean.dynamic.VideoBean
import com.gartano.cp.webservice.bean.feed.AudioMoment
import com.gartano.cp.webservice.repository.publishDynamicApiCall
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * A moment being written: its text, up to [MAX_PICTURES] pictures or one video, a voice, topics
 * and "@" users. Publishing uploads the media first, then sends the moment.
 */
class DynamicPublishViewModel : CPViewModel() {

    /** A recorded voice: its uploaded url, the local copy and its length in seconds. */
    data class AudioBean(val url: String, val localFilePath: String?, val duration: Int)

    val text = MutableStateFlow("")
    val picList = MutableStateFlow<List<LocalMedia>>(emptyList())
    val videoBean = MutableStateFlow<VideoBean?>(null)
    val audioBean = MutableStateFlow<AudioBean?>(null)

    /** Pictures or a video are attached; the other kind can't be added then. */
    val isPictureOrVideo = MutableStateFlow(false)
    val topicList = MutableStateFlow<ArrayList<out Parcelable>?>(null)
    val userList = MutableStateFlow<ArrayList<out Parcelable>?>(null)
    val keyboardHeight = MutableStateFlow(0)
    val isLoading = MutableStateFlow(false)
    val showExitConfirm = MutableStateFlow(false)

    fun hasContent(): Boolean = text.value.isNotBlank() || picList.value.isNotEmpty() || videoBean.value != null ||
        audioBean.value != null || !topicList.value.isNullOrEmpty() || !userList.value.isNullOrEmpty()

    fun remainingCount(): Int = MAX_PICTURES - picList.value.size

    fun onImagesSelected(list: List<LocalMedia>) {
        picList.update { (it + list).take(MAX_PICTURES) }
        updateKind()
    }

    /** A video picked in the gallery; it replaces any earlier one. */
    fun onMediaSelected(list: List<LocalMedia>) {
        val media = list.firstOrNull() ?: return
        val path = getMediaPath(media)
        videoBean.update { VideoBean("", CoverBean(path, media.width, media.height), path) }
        updateKind()
    }

    /** The voice recorded on the voice page (its result carries url, local path and duration). */
    fun onVideoSelected(url: String, localFilePath: String?, duration: Int) {
        audioBean.update { AudioBean(url, localFilePath, duration) }
    }

    fun removePic(media: LocalMedia) {
        picList.update { it - media }
        updateKind()
    }

    fun updatePics(list: List<LocalMedia>) {
        picList.update { list }
        updateKind()
    }

    fun removeVideo() {
        videoBean.update { null }
        updateKind()
    }

    fun removeAudio() = audioBean.update { null }

    private fun updateKind() = isPictureOrVideo.update { picList.value.isNotEmpty() || videoBean.value != null }

    /**
     * Uploads the pictures or the video, then publishes [content] with them, the voice, the topics
     * and the "@" users. A failed upload or publish reaches [failure] with its message.
     */
    fun submit(
        content: String,
        lifecycleOwner: LifecycleOwner,
        success: (Unit?) -> Unit,
        failure: (ResponseResult<Unit>) -> Unit,
    ) {
        if (isLoading.value) return
        isLoading.update { true }
        viewModelScope.launch {
            val uid = UserManager.uid.orEmpty()
            val images = withContext(Dispatchers.IO) {
                picList.value.map { picked ->
                    HuaweiObsUploader.uploadOneOrNull(ObsScene.DYNAMIC, MediaSource.Image, File(getMediaPath(picked)), uid)
                        ?.let { ImageMoment(it, picked.width, picked.height) }
                }
            }
            val video = videoBean.value?.let { picked ->
                withContext(Dispatchers.IO) {
                    HuaweiObsUploader.uploadOneOrNull(ObsScene.DYNAMIC, MediaSource.Video(), File(picked.localFilePath), uid)
                }?.let { url -> picked.copy(url = url, cover = picked.cover.copy(url = url)) }
            }
            if (images.any { it == null } || (videoBean.value != null && video == null)) {
                isLoading.update { false }
                failure(ResponseResult(0, "上传失败"))
                return@launch
            }
            val param = PublishDynamicParam(
                content = content,
                images = images.filterNotNull().takeIf { it.isNotEmpty() },
                video = video,
                voice = audioBean.value?.let { AudioMoment(it.url, it.duration) },
                topics = topicList.value?.filterIsInstance<TopicBean>(),
                atUids = userList.value?.filterIsInstance<AtPersonBean>()?.map { it.uid },
            )
            val result = publishDynamicApiCall(param)
            isLoading.update { false }
            if (result.isSuccess) success(result.data) else failure(result)
        }
    }

    companion object {
        const val MAX_PICTURES = 9
    }
}
