/*
 * Holds the page's state in one StateFlow, rebuilt through update on each change. getVoiceSign
 * fills it from the server; startRecord and stopRecord make a take in recordFile while a ticker
 * job advances the time; playAudio plays the take, or else the saved URL; the save methods upload
 * recordFile. The recorder and player are freed only through releaseRecord and releasePlayer,
 * which onCleared calls.
 */
package com.cyvator.cp.voicesign

import android.app.Application
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics.ToastHelper
import app.log.UserManager
import app.upload.MediaSource
import app.upload.uploadOneOrNull
import com.gartano.cp.huawei.obs.ObsScene
import com.gartano.cp.webservice.repository.getVoiceSignApiCall
import com.gartano.cp.webservice.repository.setVoiceSignApiCall
import com.gartano.cp.webservice.viewmodel.ObservableViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File

/**
 * The voice sign: the saved one (getVoiceSign), a new take through the platform's MediaRecorder,
 * playback through MediaPlayer, and saving (upload, then set as the voice sign; in dynamic mode
 * the upload is handed back instead).
 */
class VoiceSignModel(app: Application, private val isDynamic: Boolean) : ObservableViewModel(app) {

    private val state = MutableStateFlow<VoiceSignUiState?>(VoiceSignUiState(BaseInfo(voicePath = HINT_RECORD)))
    val uiState: StateFlow<VoiceSignUiState?> = state

    /** Where a take is recorded to; a page opens with none left from another. */
    val recordFile = File(app.cacheDir, "voice_sign.m4a").apply { delete() }

    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var startedAt = 0L
    private var ticker: Job? = null

    /** The take's length in seconds, or the saved voice's. */
    private var duration = 0

    /** The saved voice, played while no new take is there. */
    private var savedUrl: String? = null

    /**
     * Passes the current info, or a default BaseInfo when the state is null, through change;
     * isRecordEnabled keeps its value unless the caller gives one.
     */
    private fun update(isRecordEnabled: Boolean = state.value?.isRecordEnabled ?: false, change: BaseInfo.() -> BaseInfo) {
        state.value = VoiceSignUiState((state.value?.info ?: BaseInfo()).change(), isRecordEnabled)
    }

    /**
     * A failed call or an empty URL leaves the state as it is; otherwise the saved voice shows as
     * a take ready to play (status 2, playState 2), and a server status of 1 raises the review
     * badge.
     */
    suspend fun getVoiceSign() {
        val result = coroutineScope { getVoiceSignApiCall() }
        val url = result.data?.voiceSignUrl
        if (!result.isSuccess || url.isNullOrEmpty()) return
        savedUrl = url
        duration = result.data?.duration ?: 0
        update { copy(isRecording = true, isPlaying = result.data?.status == 1, durationText = format(duration), voicePath = HINT_PLAY, status = 2, playState = 2) }
    }

    fun startRecord() {
        releasePlayer()
        try {
            recorder = MediaRecorder(getApplication()).apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(recordFile.path)
                prepare()
                start()
            }
        } catch (e: Exception) {
            // prepare or start threw: the half-built recorder is released, and status 3 lets
            // recording start again.
            releaseRecord()
            update(false) { copy(status = 3, voicePath = HINT_RECORD) }
            return
        }
        startedAt = SystemClock.elapsedRealtime()
        update(true) { copy(status = 1, playState = 0, durationText = format(0), voicePath = HINT_RELEASE) }
        // Advances the time once a second until stopRecord or releaseRecord cancels the job; 65
        // seconds in, it shows 01:05.
        ticker = viewModelScope.launch {
            while (true) {
                delay(1000)
                update { copy(durationText = format(elapsedSeconds())) }
            }
        }
    }

    fun stopRecord() {
        val running = recorder ?: return
        ticker?.cancel()
        try {
            // stop throws a RuntimeException when no valid data was recorded, as when it follows
            // start at once; the take is then dropped through reRecordAudio.
            running.stop()
        } catch (e: RuntimeException) {
            releaseRecord()
            reRecordAudio()
            return
        }
        releaseRecord()
        // Whole seconds, truncated: a 2.9-second take counts as 2. isSaveEnabled is set only
        // outside dynamic mode.
        duration = elapsedSeconds()
        update(false) {
            copy(isRecording = true, isSaveEnabled = !isDynamic, durationText = format(duration), voicePath = HINT_PLAY, status = 2, playState = 2)
        }
    }

    /** Drops the take: the page is back to hold-to-record. */
    fun reRecordAudio() {
        releasePlayer()
        recordFile.delete()
        duration = 0
        update(false) { BaseInfo(voicePath = HINT_RECORD) }
    }

    fun playAudio() {
        // The take wins over the saved voice; with neither, the call returns and the button keeps
        // its state.
        val source = if (recordFile.exists()) recordFile.path else savedUrl ?: return
        val current = player
        // An existing player was paused or has finished, so start resumes it; a new player starts
        // itself once prepareAsync completes. startRecord and reRecordAudio release it, so a later
        // take gets a fresh player.
        if (current != null) {
            current.start()
        } else {
            player = MediaPlayer().apply {
                setOnCompletionListener { update { copy(playState = 2) } }
                setOnPreparedListener { it.start() }
                setDataSource(source)
                prepareAsync()
            }
        }
        update { copy(playState = 1) }
    }

    fun pauseAudio() {
        player?.pause()
        update { copy(playState = 2) }
    }

    /** Uploads the take and sets it as the voice sign; the page closes once saved. */
    fun saveAudio(fragment: Fragment) {
        // Without a take this returns silently. The job lives in the fragment's lifecycleScope and
        // ends with it; saving succeeds only when the upload gave a URL and the server accepted
        // it.
        if (!recordFile.exists()) return
        fragment.lifecycleScope.launch {
            val url = uploadOneOrNull(ObsScene.VOICE_SIGN, MediaSource.Audio, recordFile, UserManager.getUid())
            val saved = url != null && coroutineScope { setVoiceSignApiCall(url, duration) }.isSuccess
            ToastHelper.showShortToast(getApplication(), if (saved) "保存成功" else "保存失败，请稍后再试！")
            if (saved) fragment.activity?.finish()
        }
    }

    /** Uploads the take and hands back its local path, URL and length. */
    fun saveAudioWithCallback(owner: LifecycleOwner, onFailure: () -> Unit, onResult: (String, String, Int) -> Unit) {
        if (!recordFile.exists()) return
        owner.lifecycleScope.launch {
            // Uploads to the dynamic scene and leaves the voice sign unchanged.
            val url = uploadOneOrNull(ObsScene.DYNAMIC, MediaSource.Audio, recordFile, UserManager.getUid())
            if (url == null) onFailure() else onResult(recordFile.path, url, duration)
        }
    }

    fun releasePlayer() {
        player?.release()
        player = null
    }

    fun releaseRecord() {
        // Cancelling the ticker here stops the time once the recorder is gone.
        ticker?.cancel()
        recorder?.release()
        recorder = null
    }

    override fun onCleared() {
        releasePlayer()
        releaseRecord()
        super.onCleared()
    }

    /**
     * Uses elapsedRealtime, which clock changes do not move; 5999 ms gives 5.
     */
    private fun elapsedSeconds() = ((SystemClock.elapsedRealtime() - startedAt) / 1000).toInt()

    /**
     * Two digits each for minutes and seconds: 125 gives 02:05.
     */
    private fun format(seconds: Int) = "%02d:%02d".format(seconds / 60, seconds % 60)

    private companion object {
        const val HINT_RECORD = "按住录音"
        const val HINT_RELEASE = "松开结束"
        const val HINT_PLAY = "点击试听"
    }
}
