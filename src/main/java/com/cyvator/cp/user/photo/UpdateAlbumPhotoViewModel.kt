/*
 * Holds the photos being edited and sends them to the backend. uploadPhoto sends local media to
 * Huawei OBS one at a time, off the main thread, and hands each resulting URL to the caller on the
 * main thread. saveAlbum sends the photos' URLs to LivingRepository. It reports the outcome
 * through a pair of one-shot observers whose observable is stored in observableMap under the
 * success observer's hash code.
 */
package com.cyvator.cp.user.photo

import album.AlbumPhotoEntity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable
import com.luck.picture.lib.entity.LocalMedia
import com.cyvator.cp.main.me.getMediaPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import app.analytics.ToastHelper
import app.upload.HuaweiObsUploader
import app.upload.MediaSource
import app.log.UserManager

class UpdateAlbumPhotoViewModel(app: Application) : ObservableViewModel(app) {

    val photos = ArrayList<AlbumPhotoEntity>()

    /**
     * Counts free places against a limit of eight: with 3 photos held it gives 5.
     */
    val remainingSlots: Int
        get() = 8 - photos.size

    fun saveAlbum(
        list: List<AlbumPhotoEntity>,
        successObserver: Observer<Unit>,
        failureObserver: Observer<ResponseResult<Unit>>
    ) {
        // An existing observable for this observer is looked up, but always replaced below.
        observableMap[successObserver.hashCode()]?.let {
            it as SimpleObservable<*>
        }
        val observable = createObservable(
            MutableLiveData<Unit>(),
            MutableLiveData<ResponseResult<Unit>>()
        )
        // Because the key is the success observer's hash code, calling again with the same
        // observer overwrites the earlier entry.
        observableMap[successObserver.hashCode()] = observable
        observable?.apply {
            // Both observers are removed once either result has been delivered.
            lateinit var failureOnce: Observer<ResponseResult<Unit>>
            val successOnce = object : Observer<Unit> {
                override fun onChanged(t: Unit) {
                    success.removeObserver(this)
                    failure.removeObserver(failureOnce)
                    successObserver.onChanged(t)
                }
            }
            failureOnce = object : Observer<ResponseResult<Unit>> {
                override fun onChanged(t: ResponseResult<Unit>) {
                    success.removeObserver(successOnce)
                    failure.removeObserver(this)
                    failureObserver.onChanged(t)
                }
            }
            success.observeForever(successOnce)
            failure.observeForever(failureOnce)
            viewModelScope.launch {
                // Only each entity's url is sent, in list order; an empty list sends an empty id
                // list.
                val ids = ArrayList<String>()
                list.forEach { entity ->
                    ids.add(entity.url)
                }
                val result = LivingRepository.saveAlbum(ids)
                simpleNotify(result, success, failure)
            }
        }
    }

    fun uploadPhoto(medias: List<LocalMedia>, successObserver: Observer<AlbumPhotoEntity>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Uploads run one after another on the IO dispatcher. Each result is posted to the
            // main thread, where a null URL shows a short failure toast instead of calling
            // successObserver, and the remaining media are still uploaded.
            medias.forEach { media ->
                val uploadUrl = HuaweiObsUploader.uploadOneOrNull(
                    ObsScene.ALBUM,
                    MediaSource.Image,
                    File(getMediaPath(media)),
                    UserManager.instance.uid!!
                )
                this.launch(Dispatchers.Main) {
                    if (uploadUrl == null) {
                        ToastHelper.showShortToast(AppContext.getContext(), "图片上传失败")
                    } else {
                        // Newly uploaded photos start unselected.
                        successObserver.onChanged(AlbumPhotoEntity(uploadUrl, false))
                    }
                }
            }
        }
    }

}
